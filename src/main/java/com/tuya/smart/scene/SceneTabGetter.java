/*
 * Supplies the home shell's scene tab. getTabView builds the tab button from the shared TabConfig2
 * instance, using its "scene" title and icon and its colour state list. getFragment returns a new
 * SceneFragment on each call.
 */
package com.tuya.smart.scene;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.api.tab.bar.ITabItemUi;
import com.tuya.smart.scene.main.fragment.SceneFragment;

import unnamed.TabConfig2;

/**
 * The home shell's "scene" tab.
 */
public class SceneTabGetter implements ITabGetter {

    @Override
    public View getTabView(Context context) {
        TabConfig2 config = TabConfig2.getInstance();
        ITabItemUi ui = config.getTabItemUi(context);
        ui.setTitle(config.getTitle(context, "scene"));
        ui.setTitleColor(config.getColorStateList(context));
        ui.setIconDrawable(config.getIconDrawable(context, "scene"));
        return ui.getContentView();
    }

    @Override
    public Fragment getFragment() {
        return new SceneFragment();
    }
}
