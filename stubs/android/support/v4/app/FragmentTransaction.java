// Stand-in for the Android support library class android.support.v4.app.FragmentTransaction (not served by Maven Central): records
// add/replace/remove/show/hide and hands them to its FragmentManager, which runs them on the main looper after commit().
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private static final int ADD = 1;
    private static final int REPLACE = 2;
    private static final int REMOVE = 3;
    private static final int SHOW = 4;
    private static final int HIDE = 5;

    private static final class Op {
        final int cmd;
        final Fragment fragment;
        final int containerId;
        final String tag;

        Op(int cmd, Fragment fragment, int containerId, String tag) {
            this.cmd = cmd;
            this.fragment = fragment;
            this.containerId = containerId;
            this.tag = tag;
        }
    }

    private final FragmentManager mManager;
    private final List<Op> mOps = new ArrayList<>();
    private boolean mCommitted;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        mOps.add(new Op(ADD, fragment, containerViewId, tag));
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return add(containerViewId, fragment, null);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        mOps.add(new Op(REPLACE, fragment, containerViewId, tag));
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return replace(containerViewId, fragment, null);
    }

    public FragmentTransaction remove(Fragment fragment) {
        mOps.add(new Op(REMOVE, fragment, 0, null));
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        mOps.add(new Op(SHOW, fragment, 0, null));
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        mOps.add(new Op(HIDE, fragment, 0, null));
        return this;
    }

    /** Animations are not played by this stand-in. */
    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        return this;
    }

    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        return this;
    }

    /** Posts the transaction to the main looper; returns a negative number, as there is no back stack. */
    public int commit() {
        // This stub never checks for saved state; the support library throws IllegalStateException
        // after onSaveInstanceState, which commitAllowingStateLoss skips.
        markCommitted();
        mManager.enqueue(this);
        return -1;
    }

    public int commitAllowingStateLoss() {
        return commit();
    }

    /** Runs the transaction at once (earlier commits that still wait stay queued, as in the real one). */
    public void commitNow() {
        markCommitted();
        run();
    }

    private void markCommitted() {
        if (mCommitted) {
            throw new IllegalStateException("commit already called");
        }
        mCommitted = true;
    }

    void run() {
        for (Op op : mOps) {
            switch (op.cmd) {
                case ADD:
                    mManager.addFragment(op.fragment, op.containerId, op.tag);
                    break;
                case REPLACE:
                    mManager.replaceFragment(op.fragment, op.containerId, op.tag);
                    break;
                case REMOVE:
                    mManager.removeFragment(op.fragment);
                    break;
                case SHOW:
                    mManager.showHide(op.fragment, false);
                    break;
                case HIDE:
                    mManager.showHide(op.fragment, true);
                    break;
                default:
                    break;
            }
        }
    }
}
