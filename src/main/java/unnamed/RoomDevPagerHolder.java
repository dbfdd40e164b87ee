/*
 * Builds a tabbed pager for room device lists. The constructor inflates the layout, wires a
 * ScrollViewPager to a scroll manager and styles the tab strip; bindAdapter later attaches the
 * room adapter and links the tabs. Subclasses can swap the layout and view ids through the three
 * protected getters.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.panel.R;
import com.tuya.smart.uispecs.component.IScrollManager;
import com.tuya.smart.uispecs.component.PagerSlidingTabStrip;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuya.smart.homepage.view.classic.adapter.BaseRoomDevAdapter;

import java.lang.ref.WeakReference;

public class RoomDevPagerHolder {
    protected View rootView;

    /**
     * Held weakly so the holder does not keep the activity alive; release clears it.
     */
    private WeakReference<Activity> activityRef;

    private ScrollViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    private IScrollManager scrollManager;

    public RoomDevPagerHolder(Activity context) {
        this.activityRef = new WeakReference<>(context);
        // The id getters run inside this constructor, so overrides must not read the subclass's
        // own fields, which are not yet set.
        rootView = LayoutInflater.from(activityRef.get()).inflate(getLayoutId(), null);
        viewPager = (ScrollViewPager) rootView.findViewById(getViewPagerId());
        // Keeps four pages on each side of the current one in memory.
        viewPager.setOffscreenPageLimit(4);
        scrollManager = new ViewPagerScrollManager(viewPager);
        viewPager.setIScrollManager(scrollManager);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(getTabStripId());
        tabStrip.setAllCaps(false);
        tabStrip.setTabIndicatorWidthFollowText(true);
        tabStrip.setAllTabTextBold(true);
    }

    public void release() {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    public View getRootView() {
        return rootView;
    }

    public void bindAdapter(BaseRoomDevAdapter adapter) {
        viewPager.setAdapter(adapter);
        // The tab strip is linked only after the adapter is set, since it builds its tabs from the
        // pager's adapter; the pager then returns to the first page.
        tabStrip.setViewPager(viewPager);
        resetPage();
    }

    public void refresh() {
        tabStrip.notifyDataSetChanged();
    }

    public void resetPage() {
        viewPager.setCurrentItem(0);
    }


    protected int getLayoutId() {
        return R.layout.panel_activity_family_dev_list;
    }

    protected int getViewPagerId() {
        return R.id.viewpager;
    }

    protected int getTabStripId() {
        return R.id.pager_sliding_tab;
    }
}
