/*
 * Collects device facts: whether the locale's country is China, the active network type, and the
 * app's version name.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

public class DeviceInfoUtils {

    /**
     * 是否中国地区
     */
    public static boolean isChinaLocale(Context context) {
        // This checks the locale's country, not its language: zh_TW gives "TW" and returns false,
        // while en_CN returns true.
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getCountry();
        return language.equals("CN");
    }

    public static String getActiveNetworkType()
    {
        ConnectivityManager connect = (ConnectivityManager) ServiceLocator.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connect.getActiveNetworkInfo(); //获取活动网络连接信息
        // The type is the numeric ConnectivityManager constant as text, for example "1" for Wi-Fi;
        // it is an empty string when no network is active.
        return info == null ? "" : "" + info.getType();
    }

    public static String getVersionName(Context context) {
        PackageInfo info;
        String versionname = "";
        try {
            info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionname = info.versionName;
            int versionCode = info.versionCode;

            // A null or empty version name comes back as an empty string.
            if (versionname != null && versionname.length() > 0) {

                return versionname;
            } else {
                return "";
            }

        } catch (Exception e) {
            // Any failure, such as the package lookup throwing, is logged, and the method then
            // returns the empty default.
            AppLogger.error("VersionInfo", "Exception", e);
        }
        return versionname;
    }

}
