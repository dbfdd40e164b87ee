// Stand-in for the Android support library class android.support.v4.view.PagerAdapter (not served by Maven Central): written from
// its callers in this app; the pages of a ViewPager, with the framework's DataSetObservable telling the pager of changes.
package android.support.v4.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    private final DataSetObservable mObservable = new DataSetObservable();

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    /** Adds the page for this position to the container and returns the object that stands for it. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public void notifyDataSetChanged() {
        mObservable.notifyChanged();
    }

    void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }

    // ---- page titles and positions (the home page's room tabs) ----

    public static final int POSITION_NONE = -2;

    public int getItemPosition(Object object) {
        // The default is POSITION_NONE here; the library returns POSITION_UNCHANGED.
        return POSITION_NONE;
    }

    /** The title of a page, for the tabs over the pager. */
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
