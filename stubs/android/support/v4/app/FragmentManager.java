// Stand-in for the Android support library class android.support.v4.app.FragmentManager (not served by Maven Central): keeps the
// added fragments of one FragmentActivity, runs committed transactions on the main looper and brings each fragment to the
// activity's state, putting its view into the activity's container view.
package android.support.v4.app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity mActivity;
    private final List<Fragment> mAdded = new ArrayList<>();
    private final List<FragmentTransaction> mPending = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mExecCommit = this::executePendingTransactions;
    private int mCurState = Fragment.INITIALIZING;

    FragmentManager(FragmentActivity activity) {
        mActivity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            if (tag.equals(mAdded.get(i).mTag)) {
                return mAdded.get(i);
            }
        }
        return null;
    }

    public Fragment findFragmentById(int id) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            if (mAdded.get(i).mContainerId == id) {
                return mAdded.get(i);
            }
        }
        return null;
    }

    public List<Fragment> getFragments() {
        return new ArrayList<>(mAdded);
    }

    /**
     * No thread check is made here. The support library throws IllegalStateException when this
     * runs off the host's main thread.
     */
    public boolean executePendingTransactions() {
        mHandler.removeCallbacks(mExecCommit);
        boolean didSomething = false;
        while (!mPending.isEmpty()) {
            mPending.remove(0).run();
            didSomething = true;
        }
        return didSomething;
    }

    void enqueue(FragmentTransaction transaction) {
        mPending.add(transaction);
        if (mPending.size() == 1) {
            mHandler.post(mExecCommit);
        }
    }

    void addFragment(Fragment f, int containerId, String tag) {
        if (mAdded.contains(f)) {
            throw new IllegalStateException("Fragment already added: " + f);
        }
        f.mContainerId = containerId;
        if (tag != null) {
            f.mTag = tag;
        }
        f.mFragmentManager = this;
        f.mAdded = true;
        mAdded.add(f);
        moveToState(f, mCurState);
    }

    void replaceFragment(Fragment f, int containerId, String tag) {
        for (Fragment old : new ArrayList<>(mAdded)) {
            if (old != f && old.mContainerId == containerId) {
                removeFragment(old);
            }
        }
        if (!mAdded.contains(f)) {
            addFragment(f, containerId, tag);
        }
    }

    void removeFragment(Fragment f) {
        if (mAdded.remove(f)) {
            moveToState(f, Fragment.INITIALIZING);
            f.mAdded = false;
            f.mFragmentManager = null;
        }
    }

    void showHide(Fragment f, boolean hide) {
        if (f.mHidden == hide) {
            return;
        }
        f.mHidden = hide;
        if (f.mView != null) {
            f.mView.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
        f.onHiddenChanged(hide);
    }

    /** The activity reports its lifecycle state; every added fragment follows it. */
    void dispatchState(int state) {
        mCurState = state;
        for (Fragment f : new ArrayList<>(mAdded)) {
            moveToState(f, state);
        }
        if (state == Fragment.INITIALIZING) {
            mHandler.removeCallbacks(mExecCommit);
            // Queued transactions are dropped here. The support library runs its pending actions
            // before moving fragments to INITIALIZING.
            mPending.clear();
            for (Fragment f : mAdded) {
                f.mAdded = false;
                f.mFragmentManager = null;
            }
            mAdded.clear();
        }
    }

    private void moveToState(Fragment f, int target) {
        while (f.mState < target) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    create(f);
                    break;
                case Fragment.CREATED:
                    f.onStart();
                    break;
                case Fragment.STARTED:
                    f.onResume();
                    break;
                default:
                    break;
            }
            f.mState++;
        }
        while (f.mState > target) {
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.onPause();
                    break;
                case Fragment.STARTED:
                    f.onStop();
                    break;
                case Fragment.CREATED:
                    destroy(f);
                    break;
                default:
                    break;
            }
            f.mState--;
        }
    }

    private void create(Fragment f) {
        f.mHost = mActivity;
        f.onAttach(mActivity);
        // onCreate always gets null here, whereas the support library hands back a saved fragment
        // state after recreation.
        f.onCreate(null);
        ViewGroup container = null;
        if (f.mContainerId != 0) {
            View found = mActivity.findViewById(f.mContainerId);
            if (!(found instanceof ViewGroup)) {
                throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.mContainerId)
                        + " for fragment " + f);
            }
            container = (ViewGroup) found;
        }
        f.mContainer = container;
        f.mView = f.onCreateView(mActivity.getLayoutInflater(), container, null);
        if (f.mView != null) {
            if (container != null) {
                container.addView(f.mView);
            }
            if (f.mHidden) {
                f.mView.setVisibility(View.GONE);
            }
            f.onViewCreated(f.mView, null);
        }
        f.onActivityCreated(null);
    }

    private void destroy(Fragment f) {
        if (f.mView != null) {
            f.onDestroyView();
            if (f.mContainer != null) {
                f.mContainer.removeView(f.mView);
            }
        }
        f.mView = null;
        f.mContainer = null;
        f.onDestroy();
        f.onDetach();
        f.mHost = null;
    }
}
