package com.tuya.smart.camera.base.utils;

import android.app.Activity;

/**
 * The status bar's colour of the camera pages.
 */
public class StatusBarCompat {

    public static void setStatusBarColor(Activity activity, int color) {
        // Window.setStatusBarColor exists only from API 21 on.
        activity.getWindow().setStatusBarColor(color);
    }
}
