// Stand-in for the Tuya SDK's MMKV key-value store: written from its callers in this app; hands on to SharedPreferences.
package com.tuya.smart.android.base.mmkv.manager;

import android.content.SharedPreferences;

/**
 * Each put or remove goes through SharedPreferences apply(), so it reaches disk after the call
 * returns.
 */
public class MMKVManager {
    private final SharedPreferences prefs;

    public MMKVManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
