/*
 * Static logging front: each level hands tag and message to the SDK's L, except warn with a
 * throwable, which goes to Android's Log.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;

/**
 * The app's logger, handing on to the SDK's {@link L}.
 */
public class AppLogger {

    public static void debug(String tag, String msg) {
        L.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        L.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        L.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        L.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        // Only the throwable's toString is appended, e.g. "convert failed: java.io.IOException:
        // ...", with no stack trace.
        L.e(tag, msg + ": " + t);
    }

    public static void errorThrowable(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void warn(String tag, String msg, Throwable t) {
        // Unlike error, this logs the full stack trace.
        android.util.Log.w(tag, msg, t);
    }
}
