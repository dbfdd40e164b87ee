package com.tuya.smart.api.tab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Makes a home-shell tab: its view in the tab bar and its Fragment.
 */
public interface ITabGetter {
    /**
     * The view placed in the tab bar for this tab.
     */
    View getTabView(Context context);

    Fragment getFragment();
}
