// Stand-in for the support library's PermissionChecker: written from its callers in this app; hands on to the framework.
package android.support.v4.content;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {
    public static final int PERMISSION_GRANTED = PackageManager.PERMISSION_GRANTED;

    public static int checkSelfPermission(Context context, String permission) {
        // This skips the library's app-op check.
        return context.checkSelfPermission(permission);
    }
}
