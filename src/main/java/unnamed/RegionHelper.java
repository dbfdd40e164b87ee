/*
 * Reads a string from the application's manifest meta-data bundle and returns "" when the bundle,
 * the key or the package lookup is missing, so callers never get null.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Values the build writes into the manifest's meta-data (e.g. "region"); "" when absent.
 */
public class RegionHelper {

    public static String getValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString also gives null when the key holds a value that is not a String,
            // and that case becomes "" too.
            String value = info.metaData == null ? null : info.metaData.getString(key);
            return value == null ? "" : value;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
