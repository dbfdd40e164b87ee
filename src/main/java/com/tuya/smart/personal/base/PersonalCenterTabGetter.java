/*
 * Supplies the home shell's profile tab. getTabView fills a tab button from TabConfig2's shared
 * item UI, with the title and icon looked up under the "profile" key and a common colour state
 * list. getFragment supplies the page shown when the tab is selected.
 */
package com.tuya.smart.personal.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.api.tab.bar.ITabItemUi;
import com.tuya.smart.personal.base.fragment.PersonalCenterFragment;

import unnamed.TabConfig2;

/**
 * The home shell's "profile" tab.
 */
public class PersonalCenterTabGetter implements ITabGetter {

    @Override
    public View getTabView(Context context) {
        TabConfig2 config = TabConfig2.getInstance();
        ITabItemUi ui = config.getTabItemUi(context);
        ui.setTitle(config.getTitle(context, "profile"));
        ui.setTitleColor(config.getColorStateList(context));
        ui.setIconDrawable(config.getIconDrawable(context, "profile"));
        return ui.getContentView();
    }

    @Override
    public Fragment getFragment() {
        // A new PersonalCenterFragment is built on every call; no instance is kept here.
        return new PersonalCenterFragment();
    }
}
