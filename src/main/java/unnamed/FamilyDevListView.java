/*
 * Builds a paging device list: the constructor inflates a layout, finds its ScrollViewPager, keeps
 * up to four off-screen pages alive and attaches a ViewPagerScrollManager to it. Callers then hand
 * in an adapter, which always snaps back to the first page, and may attach a PagerTab that
 * refreshIndicator redraws.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.uispecs.component.IScrollManager;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuya.smart.uispecs.component.tab.PagerTab;
import com.tuya.smart.homepage.view.classic.adapter.BaseRoomDevAdapter;

import java.lang.ref.WeakReference;

public class FamilyDevListView {

    /**
     * Held weakly and read only inside the constructor; release just drops it.
     */
    private WeakReference<Activity> activityRef;

    protected View rootView;
    private ScrollViewPager viewPager;
    private PagerTab indicator;

    private IScrollManager scrollManager;

    public FamilyDevListView(Activity activity) {
        activityRef = new WeakReference<>(activity);
        // getLayoutId and getViewPagerId are overridable yet run during construction, so an
        // override must not rely on its own subclass's fields, which are not yet assigned at that
        // point.
        rootView = LayoutInflater.from(activityRef.get()).inflate(getLayoutId(), null);
        viewPager = rootView.findViewById(getViewPagerId());
        viewPager.setOffscreenPageLimit(4);
        scrollManager = new ViewPagerScrollManager(viewPager);
        viewPager.setIScrollManager(scrollManager);
    }

    public ScrollViewPager getViewPager() {
        return viewPager;
    }

    public void setIndicator(PagerTab mIndicator) {
        this.indicator = mIndicator;
    }

    public void release(){
        if(activityRef != null){
            activityRef.clear();
            activityRef = null;
        }
    }


    public View getRootView() {
        return rootView;
    }

    public void setAdapter(BaseRoomDevAdapter rvDevAdapter) {
        viewPager.setAdapter(rvDevAdapter);
        resetPosition();
    }

    public void refreshIndicator() {
        // No-op until setIndicator has been called.
        if(indicator != null) {
            indicator.updateIndicator();
        }
    }

    public void resetPosition(){
        viewPager.setCurrentItem(0);
    }

    protected int getLayoutId(){
        return com.tuya.smart.scene.R.layout.scene_activity_family_dev_list;
    }

    protected int getViewPagerId(){
        return com.tuya.smart.scene.R.id.viewpager;

    }

}
