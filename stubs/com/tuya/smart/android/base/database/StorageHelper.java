// Stand-in for the Tuya SDK's StorageHelper (key-value storage): written from its callers in this app; SharedPreferences of the application.
package com.tuya.smart.android.base.database;

import android.content.Context;

import com.tuya.smart.sdk.TuyaSdk;

public class StorageHelper {
    public static int getIntValue(String key, int def) {
        return TuyaSdk.getApplication().getSharedPreferences("tuya_storage", Context.MODE_PRIVATE).getInt(key, def);
    }
}
