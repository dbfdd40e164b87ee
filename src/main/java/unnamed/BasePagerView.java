/*
 * Abstract page container that inflates a layout chosen by the subclass, holding a ScrollViewPager
 * and a PagerTab. It wires a ViewPagerScrollManager into the pager and reports page selections to
 * statistics. The constructor reads the layout, pager and tab ids from the subclass, so those
 * methods must not depend on subclass fields set after super(). Callers then pass an adapter to
 * setAdapter, which binds the tab strip and jumps to page zero.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.homepage.view.classic.adapter.BaseRoomDevAdapter;
import com.tuya.smart.uispecs.component.IScrollManager;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuya.smart.uispecs.component.tab.PagerTab;

import java.lang.ref.WeakReference;

/**
 * 多房间多tab的viewPager
 */
public abstract class BasePagerView {
    protected View view;
    /**
     * Holds the activity weakly so this view does not keep it alive.
     */
    private WeakReference<Activity> gRef;

    private ScrollViewPager viewPager;
    private PagerTab tabIndicator;
    private IScrollManager scrollManager;

    public BasePagerView(Activity activity) {
        gRef = new WeakReference<>(activity);
        // The layout is inflated without a parent, so the root's layout params apply only once a
        // caller adds getView() to a container.
        view = LayoutInflater.from(gRef.get()).inflate(getLayoutRes(), null);

        viewPager = view.findViewById(getViewPagerId());
        scrollManager = new ViewPagerScrollManager(viewPager);
        viewPager.setIScrollManager(scrollManager);
        tabIndicator = view.findViewById(getTabId());

        // 数据统计
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the first page sends one extra event, and every selection, including
                // the first page, also sends the general event below.
                if(position == 0) {
                    StatUtils.sendEvent("4NO8ufDvZKwToTYY2AogA");
                }

                StatUtils.sendEvent("4u8FFj1aelqnwLIfBsDts");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void releaseActivity() {
        if (gRef != null) {
            gRef.clear();
            gRef = null;
        }
    }

    protected abstract int getLayoutRes();

    protected abstract int getViewPagerId();

    protected abstract int getTabId();

    public View getView() {
        return view;
    }

    public void setAdapter(BaseRoomDevAdapter adapter) {
        viewPager.setAdapter(adapter);
        // The tab strip is bound after the adapter so it reads the new pages, and then the pager
        // returns to page 0.
        tabIndicator.setViewPager(viewPager);
        resetToFirstPage();
    }

    public void clearViews() {
        // Removes the pager's child views directly, without changing its adapter.
        viewPager.removeAllViews();
    }

    //tabTitle在外部刷新后,再手动刷新tabIndicator
    public void refreshTabIndicator() {
        tabIndicator.updateIndicator();
    }

    public int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    //重置回第一页
    public void resetToFirstPage() {
        viewPager.setCurrentItem(0);
    }

    public void setPageVisibility(int visibility) {
        // Any value other than View.VISIBLE, including INVISIBLE, goes through hide.
        if (visibility == View.VISIBLE) {
            ViewVisibilityUtils.show(view);
        } else {
            ViewVisibilityUtils.hide(view);
        }
    }
}
