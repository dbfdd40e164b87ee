package com.tuya.smart.api.tab.bar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The home shell's tab bar.
 */
public interface INavBar {
    View a(Context context, ViewGroup parent);

    void a(List<View> tabViews, List<View> tabWidgets);

    void a(int dividerColor, int dividerHeight);

    void a(int backgroundColor);

    void a(View.OnClickListener tabClickListener);

    void a(int activeIndex, boolean smooth);
}
