// Stand-in for the Android support library class android.support.v4.view.ViewPager (not served by Maven Central; the framework
// has no public twin): written from its callers in this app. It shows the current page of its adapter; a horizontal fling
// turns to the next or the previous page.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        default void onPageScrollStateChanged(int state) {
        }
    }

    private final List<OnPageChangeListener> mListeners = new ArrayList<>();
    private final GestureDetector mFlings;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate(Math.max(0, Math.min(mCurItem, mAdapter.getCount() - 1)));
        }
    };
    private PagerAdapter mAdapter;
    private int mCurItem;
    private Object mCurPage;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFlings = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                setCurrentItem(mCurItem + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        populate(0);
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    /** Turns to the page, kept within the adapter's pages. */
    public void setCurrentItem(int item) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        int page = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        if (page != mCurItem) {
            populate(page);
        }
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    private void populate(int page) {
        if (mCurPage != null) {
            mAdapter.destroyItem(this, mCurItem, mCurPage);
            mCurPage = null;
        }
        mCurItem = page;
        if (page < mAdapter.getCount()) {
            mCurPage = mAdapter.instantiateItem(this, page);
        }
        for (OnPageChangeListener listener : mListeners) {
            listener.onPageSelected(page);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mFlings.onTouchEvent(ev) && ev.getActionMasked() != MotionEvent.ACTION_DOWN;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mFlings.onTouchEvent(ev);
    }

    // ---- the scene area's room-tab pager: it keeps only the current page, the limit is kept as asked ----

    private int mOffscreenPageLimit = 1;

    public void setOffscreenPageLimit(int limit) {
        mOffscreenPageLimit = limit;
    }
}
