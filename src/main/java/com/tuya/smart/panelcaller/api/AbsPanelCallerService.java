package com.tuya.smart.panelcaller.api;

import android.app.Activity;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * Opens a device's or group's panel (the panel module; found by class name).
 */
public abstract class AbsPanelCallerService {
    public abstract void goPanel(Activity activity, DeviceBean deviceBean);

    public abstract void goPanel(Activity activity, GroupBean groupBean, boolean isAdmin);

    public abstract void cancel();

    public abstract void onDestroy();

    public abstract void registerPanelOpenListener(OnPanelOpenListener listener);

    public abstract void unregisterPanelOpenListener(OnPanelOpenListener listener);

    /** Opens a device's panel to choose a scene action (the action's values in the bundle): the device's panel. */
    public void goPanel(Activity activity, DeviceBean deviceBean, String from, android.os.Bundle actionBundle) {
        // By default from and actionBundle are dropped and the plain device panel opens; a
        // subclass that chooses scene actions overrides this to use them.
        goPanel(activity, deviceBean);
    }
}
