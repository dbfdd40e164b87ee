/*
 * Supplies the home shell's "home" tab: a bar item styled from the shared tab config under the key
 * "home", and a new HomeFragment for its page.
 */
package com.tuya.smart.homepage;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.api.tab.bar.ITabItemUi;
import com.tuya.smart.homepage.view.classic.fragment.HomeFragment;

import unnamed.TabConfig2;

/**
 * The home shell's "home" tab.
 */
public class HomeTabGetter implements ITabGetter {

    @Override
    public View getTabView(Context context) {
        TabConfig2 config = TabConfig2.getInstance();
        ITabItemUi ui = config.getTabItemUi(context);
        ui.setTitle(config.getTitle(context, "home"));
        // The title colour is a colour state list, so it can differ by the tab's state, such as
        // selected.
        ui.setTitleColor(config.getColorStateList(context));
        ui.setIconDrawable(config.getIconDrawable(context, "home"));
        return ui.getContentView();
    }

    @Override
    public Fragment getFragment() {
        // Returns a new fragment on every call.
        return new HomeFragment();
    }
}
