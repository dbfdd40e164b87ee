package com.tuyasmart.stencil.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

/**
 * Runtime permissions of a screen: whether one is granted, asking for one, reading the answer.
 */
public class CheckPermissionUtils {
    private final Activity activity;

    public CheckPermissionUtils(Activity activity) {
        this.activity = activity;
    }

    public boolean hasPermission(String permission) {
        // The instance form of the static check below, using this screen's activity.
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the permission through the fragment unless it is granted; true when it is. */
    public boolean checkPermission(Fragment fragment, String permission, int requestCode) {
        if (hasPermission(permission)) {
            return true;
        }
        // The answer goes to the fragment's onRequestPermissionsResult with this request code, not
        // to the activity's.
        fragment.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }

    /** Whether every permission asked was granted. */
    public boolean areAllPermissionsGranted(String[] permissions, int[] grantResults) {
        // Empty results mean the request was interrupted, so they count as not granted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        // The permissions array is not read; only the results decide.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when the permission is held; else asks for it with the request code and returns false. */
    public boolean checkPermission(String permission, int requestCode) {
        if (hasPermission(permission)) {
            return true;
        }
        // The answer goes to the activity's onRequestPermissionsResult with this request code.
        activity.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }

    /** Whether the app holds the permission. */
    public static boolean hasPermission(android.content.Context context, String permission) {
        // Needs no screen, so any context can check.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
