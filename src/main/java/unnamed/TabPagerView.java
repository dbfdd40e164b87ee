/*
 * Serves as the base for a tab strip joined to a scrolling view pager. Subclasses give the layout
 * and view ids, and the constructor inflates the layout, finds both views, attaches a scroll
 * manager to the pager and styles the tabs. These abstract getters run during construction, before
 * subclass fields are set, so they must return constants.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.uispecs.component.IScrollManager;
import com.tuya.smart.uispecs.component.PagerSlidingTabStrip;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuya.smart.homepage.view.classic.adapter.BaseRoomDevAdapter;

import java.lang.ref.WeakReference;

public abstract class TabPagerView
{

    /**
     * A weak reference, so this object does not keep the activity alive; it is only used during
     * construction.
     */
    private WeakReference<Activity> activityRef;
    protected View rootView;
    private PagerSlidingTabStrip tabStrip;
    private ScrollViewPager viewPager;
    private IScrollManager scrollManager;

    public TabPagerView(Activity activity)
    {
        this.activityRef = new WeakReference<>(activity);
        // The layout is inflated with no parent, and the caller is expected to place getRootView
        // into its own hierarchy.
        rootView = ((LayoutInflater) activityRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(getLayoutId(), null);

        viewPager = rootView.findViewById(getViewPagerId());
        scrollManager = new ViewPagerScrollManager(viewPager);
        // The pager gets a scroll manager built around itself.
        viewPager.setIScrollManager(scrollManager);
        tabStrip = rootView.findViewById(getTabStripId());
        tabStrip.setAllCaps(false);
        tabStrip.setTabIndicatorWidthFollowText(true);
        tabStrip.setAllTabTextBold(true);
    }

    protected abstract int getLayoutId();

    protected abstract int getViewPagerId();

    protected abstract int getTabStripId();

    /**
     * Only the activity reference is dropped; the views and adapter stay attached.
     */
    public void release()
    {
        if (activityRef != null)
        {
            activityRef.clear();
            activityRef = null;
        }
    }

    public View getRootView()
    {
        return rootView;
    }

    public void setAdapter(BaseRoomDevAdapter adapter)
    {
        // The adapter is set before the strip binds to the pager, so the pager already has pages
        // when the tabs are built, and then the first page is selected.
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        selectFirstPage();
    }

    public void notifyDataChanged()
    {
        // Refreshes only the tab strip; the pager adapter must be notified separately.
        tabStrip.notifyDataSetChanged();
    }

    public void selectFirstPage()
    {
        viewPager.setCurrentItem(0);
    }
}
