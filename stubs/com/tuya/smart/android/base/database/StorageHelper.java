// Stand-in for the Tuya SDK's StorageHelper (key-value storage): written from its callers in this app; SharedPreferences of the application.
package com.tuya.smart.android.base.database;

import android.content.Context;

import com.tuya.smart.sdk.TuyaSdk;

public class StorageHelper {
    public static int getIntValue(String key, int def) {
        return TuyaSdk.getApplication().getSharedPreferences("tuya_storage", Context.MODE_PRIVATE).getInt(key, def);
    }

    // ---- strings (the home page's language check, the stored Wi-Fi passwords) ----

    public static String getStringValue(String key, String def) {
        return TuyaSdk.getApplication().getSharedPreferences("tuya_storage", Context.MODE_PRIVATE).getString(key, def);
    }

    public static void setStringValue(String key, String value) {
        TuyaSdk.getApplication().getSharedPreferences("tuya_storage", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
