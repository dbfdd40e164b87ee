package unnamed;

import android.webkit.URLUtil;

/**
 * Checks on the addresses given to the web container.
 */
public class TimeUtils {

    /**
     * True for an http(s) or file address, the ones the web container loads.
     */
    public static boolean isUrl(String url) {
        return URLUtil.isNetworkUrl(url) || URLUtil.isFileUrl(url) || URLUtil.isAssetUrl(url);
    }

    // ---- the home page: the app's language ----

    /** Whether the app shows Chinese. */
    public static boolean isChinese() {
        return java.util.Locale.getDefault().getLanguage().startsWith("zh");
    }

    // ---- the scanner: the phone's time zone for a device's bind ----

    public static String getTimezoneId() {
        return java.util.TimeZone.getDefault().getID();
    }

    // ---- panels: the RN panel's dark status bar ----

    public static void setStatusBarColor(android.app.Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    // ---- panels: timers' times ----

    public static boolean is12HourFormat(android.app.Activity activity) {
        return !android.text.format.DateFormat.is24HourFormat(activity);
    }

    public static String padZero(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
