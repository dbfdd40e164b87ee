package com.tuya.smart.panel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.panel.base.activity.PanelMoreActivity;

import unnamed.BaseEventRouter;

/**
 * The panel module's actions (route "panelAction"): gotoPanelMore opens a device's settings page with its menu type;
 * the scene results (createScene, autoEvent) are for a React Native panel's JS, which runs nowhere here.
 */
public class PanelApp extends BaseEventRouter {
    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        // bundle must be non-null. Only "gotoPanelMore" with an Activity context does anything;
        // every other target or action is ignored.
        if (TextUtils.equals(target, "panelAction") && TextUtils.equals(bundle.getString("action"), "gotoPanelMore")
                && context instanceof Activity) {
            // A missing extra_panel_more_type reads as 0.
            PanelMoreActivity.gotPanelMoreActivity((Activity) context, bundle.getInt("extra_panel_more_type"),
                    bundle.getString("extra_panel_dev_id"), bundle.getString("extra_panel_name"), -1L);
        }
    }

    @Override
    public void invokeEvent(String tag, Bundle bundle) {
    }
}
