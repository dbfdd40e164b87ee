// Stand-in for the Tuya SDK's logger: written from its callers in this app; hands on to android.util.Log.
package com.tuya.smart.android.common.utils;

import android.util.Log;

public class L {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void logInLocal(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    // ---- pairing area ----

    public static void logInLocal(String msg) {
        logInLocal("TuyaSmart", msg);
    }
}
