/*
 * The home shell's tab bar contract: createView builds the bar under a parent, setTabViews
 * supplies the tab views and widgets, the setters style it, and setSelectedTab marks the active
 * index.
 */
package com.tuya.smart.api.tab.bar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The home shell's tab bar.
 */
public interface INavBar {
    View createView(Context context, ViewGroup parent);

    void setTabViews(List<View> tabViews, List<View> tabWidgets);

    void setDividerStyle(int dividerColor, int dividerHeight);

    void setBarBackgroundColor(int backgroundColor);

    void setOnTabClickListener(View.OnClickListener tabClickListener);

    void setSelectedTab(int activeIndex, boolean smooth);
}
