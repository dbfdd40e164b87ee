package com.tuyasmart.stencil.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Checks a runtime permission and asks for it when it is missing.
 */
public class CheckPermissionUtils {

    private final Activity activity;

    public CheckPermissionUtils(Activity activity) {
        this.activity = activity;
    }

    /** True when the permission is held; else asks for it with the request code and returns false. */
    public boolean checkPermission(String permission, int requestCode) {
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        activity.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }
}
