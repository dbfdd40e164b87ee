/*
 * Replaces the ViewPager's private mScroller field with an XScroller through reflection when the
 * manager is built.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.tuya.smart.uispecs.component.IScrollManager;
import com.tuya.smart.uispecs.component.XScroller;

import java.lang.reflect.Field;

public class ViewPagerScrollManager implements IScrollManager {

    private ViewPager viewPager;

    private XScroller scroller;

    private boolean scrollerReplaced = false;

    public ViewPagerScrollManager(ViewPager pager) {
        scroller = new XScroller(pager.getContext());
        this.viewPager = pager;
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mScroller.set(pager, scroller);
            scrollerReplaced = true;
        } catch (Exception e) {
            // If the field is missing or inaccessible, the pager keeps its own scroller and
            // scrollerReplaced stays false.
            scrollerReplaced = false;
        }
    }

}
