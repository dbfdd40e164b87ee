// Stand-in for the Tuya IPC utils' SharedPreferencesUtil: written from its callers in this app; one preferences file per camera.
package com.tuya.smart.camera.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private final SharedPreferences prefs;

    public SharedPreferencesUtil(Context context, String devId) {
        prefs = context.getSharedPreferences("ipc_" + devId, Context.MODE_PRIVATE);
    }

    public int getIntValue(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putIntValue(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
