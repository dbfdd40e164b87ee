package com.tuya.smart.api.tab.bar;

import android.content.Context;

/**
 * A service that restyles the tab bar; the default bar is used when none is registered.
 */
public abstract class AbsTabStyleService {
    public abstract INavBar getNavBar();

    public abstract ITabItemUi getTabItemUi(Context context);

    /**
     * The style's name; getNavBar and getTabItemUi supply the bar and its items.
     */
    public abstract String getTabStyle();
}
