/*
 * Bottom navigation bar. createView inflates the bar layout, and setTabViews must come after it
 * because it looks up the tab container and the divider inside that view. Each tab view is added
 * with zero width and weight 1, so all tabs share the width evenly. Selection state is driven by
 * setSelectedTab over the indicator list, which holds only fragment-backed widgets, while click
 * listeners are set on every tab view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tuya.smart.api.tab.bar.INavBar;
import com.tuya.smart.appshell.R;

import java.util.List;

/**
 * APP shell 底部导航栏
 */
public class AppShellNavBar implements INavBar {

    // 导航栏控件, 分割线
    private View navBarView;
    private View divider;
    private ViewGroup tabContainer;

    // Ui 状态
    private List<View> tabViews;
    private List<View> tabIndicators;
    /**
     * -1 means nothing is selected yet; because the requested index is clamped to 0 or more, the
     * first setSelectedTab call with indicators present always updates them.
     */
    private int selectedIndex = -1;

    @Override
    public View createView(Context context, ViewGroup parent) {
        // return nav bar view
        navBarView = View.inflate(context, R.layout.appshell_nav_bar, parent);
        return navBarView;
    }

    @Override
    public void setTabViews(List<View> tabViews, List<View> tabWidgets) {
        this.tabViews = tabViews;
        this.tabIndicators = tabWidgets;
        // load nav bar widget
        tabContainer = (LinearLayout) navBarView.findViewById(R.id.tab_widget);
        for (View tabView : tabViews) {
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1.0f;
            tabContainer.addView(tabView, params);
        }
        // nav bar divider
        divider = navBarView.findViewById(R.id.tab_divider);
    }

    @Override
    public void setDividerStyle(int color, int height) {
        if (divider != null) {
            divider.setBackgroundColor(color);
            // The divider's existing layout params from the inflated layout are reused, so only
            // its height changes.
            ViewGroup.LayoutParams layoutParams = divider.getLayoutParams();
            layoutParams.height = height;
            divider.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setBarBackgroundColor(int color) {
        if (tabContainer != null) {
            tabContainer.setBackgroundColor(color);
        }
    }

    @Override
    public void setOnTabClickListener(View.OnClickListener tabClickListener) {
        // Must follow setTabViews; the same listener goes on every tab view, including URL-only
        // tabs.
        for (View view : tabViews) {
            view.setOnClickListener(tabClickListener);
        }
    }

    @Override
    public void setSelectedTab(int activeIndex, boolean smooth) {
        // TAB 数量
        int size = tabIndicators.size();
        // With no indicators, nothing is selected and selectedIndex keeps its old value.
        if (size <= 0) {
            return;
        }
        // adjust index
        if (activeIndex < 0) {
            activeIndex = 0;
        } else if (activeIndex >= size) {
            activeIndex = size - 1;
        }
        // the same no need change
        if (selectedIndex == activeIndex) {
            return;
        }
        selectedIndex = activeIndex;
        // update widgets's selection state
        for (int i = 0; i < size; i++) {
            // Exactly one indicator ends up marked selected, and all the others are cleared.
            tabIndicators.get(i).setSelected(i == selectedIndex);
        }
    }
}
