// Stand-in for the Tuya IPC utils' ActivityUtils: written from its callers in this app; keeps the open camera pages.
package com.tuya.smart.camera.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityUtils {
    private static final List<Activity> cameraPages = new ArrayList<>();

    public static synchronized void attachActivity(Activity activity) {
        cameraPages.add(activity);
    }

    public static synchronized void detachActivity(Activity activity) {
        cameraPages.remove(activity);
    }

    /** Closes the open camera pages (their camera is gone). */
    public static synchronized void finishCamera() {
        for (Activity activity : new ArrayList<>(cameraPages)) {
            activity.finish();
        }
        cameraPages.clear();
    }
}
