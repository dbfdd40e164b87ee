// Stand-in for the support library's ActivityCompat: written from its callers in this app; hands on to the framework.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * This has no API-level check, unlike the library; it needs API 23.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static void startActivityForResult(Activity activity, android.content.Intent intent, int requestCode,
                                              android.os.Bundle options) {
        activity.startActivityForResult(intent, requestCode, options);
    }
}
