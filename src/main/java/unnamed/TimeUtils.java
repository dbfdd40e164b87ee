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
        // Asset addresses are accepted as well.
        return URLUtil.isNetworkUrl(url) || URLUtil.isFileUrl(url) || URLUtil.isAssetUrl(url);
    }

    // ---- the home page: the app's language ----

    /** Whether the app shows Chinese. */
    public static boolean isChinese() {
        // Takes the default locale, so every zh variant counts.
        return java.util.Locale.getDefault().getLanguage().startsWith("zh");
    }

    // ---- the scanner: the phone's time zone for a device's bind ----

    public static String getTimezoneId() {
        return java.util.TimeZone.getDefault().getID();
    }

    // ---- scenes: names and the schedule condition's time ----

    /** Whether a name is usable: not only spaces. */
    public static boolean isValidName(String name) {
        // null, "" and names of only spaces or control characters are all false, since trim()
        // strips every char up to ' '.
        return name != null && name.trim().length() > 0;
    }

    public static boolean is12HourFormat(android.content.Context context) {
        return !android.text.format.DateFormat.is24HourFormat(context);
    }

    public static String formatTwoDigits(int value) {
        // Locale.US keeps ASCII digits in any locale. For example, 7 gives "07".
        return String.format(java.util.Locale.US, "%02d", value);
    }

    // ---- panels: the RN panel's dark status bar ----

    public static void setStatusBarColor(android.app.Activity activity, int color) {
        // Window.setStatusBarColor exists from API 21.
        activity.getWindow().setStatusBarColor(color);
    }

    // ---- panels: timers' times ----

    public static boolean is12HourFormat(android.app.Activity activity) {
        return !android.text.format.DateFormat.is24HourFormat(activity);
    }

    public static String padZero(int value) {
        // For example, 7 gives "07" and 12 gives "12".
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
