// Stand-in for the Tuya SDK's PreferencesUtil: written from its callers in this app; SharedPreferences of the application.
package com.tuya.smart.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.sdk.TuyaSdk;

import java.util.UUID;

/**
 * All values live in one private preferences file, written with apply(); getGlobalPrefrencesKey
 * keeps, per app id, a 32-hex-digit UUID made on first call, synchronized so two first calls
 * agree.
 */
public class PreferencesUtil {

    private static SharedPreferences prefs() {
        return TuyaSdk.getApplication().getSharedPreferences("tuya_preferences", Context.MODE_PRIVATE);
    }

    public static void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void set(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void set(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    /** A random key made once per app id and kept. */
    public static synchronized String getGlobalPrefrencesKey(String appId) {
        String name = "global_key_" + appId;
        String key = prefs().getString(name, null);
        if (key == null) {
            key = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString(name, key).apply();
        }
        return key;
    }
}
