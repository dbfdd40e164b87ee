// Stand-in for the Tuya IPC utils' PermissionChecker: written from its callers in this app; asks Android.
package com.tuya.smart.camera.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.tuya.smart.sdk.TuyaSdk;

public class PermissionChecker {

    /** True when the permission is granted; otherwise asks for it (an Activity) with a hint and returns false. */
    public static boolean requestPermission(Context context, String permission, int requestCode, int hintResId) {
        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        Toast.makeText(context, hintResId, Toast.LENGTH_SHORT).show();
        if (context instanceof Activity) {
            ((Activity) context).requestPermissions(new String[]{permission}, requestCode);
        }
        return false;
    }

    public static boolean hasStoragePermission() {
        return granted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasRecordPermission() {
        return granted(Manifest.permission.RECORD_AUDIO);
    }

    private static boolean granted(String permission) {
        return TuyaSdk.getApplication().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
