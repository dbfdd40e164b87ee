// Stand-in for the Tuya SDK's global MMKV store: written from its callers in this app; SharedPreferences of the application.
package com.tuya.smart.android.base.mmkv.util;

import android.content.Context;

import com.tuya.smart.android.base.mmkv.manager.MMKVManager;
import com.tuya.smart.sdk.TuyaSdk;

public class GlobalMMKVManager {
    public static MMKVManager getMMKVManager() {
        return new MMKVManager(TuyaSdk.getApplication().getSharedPreferences("tuya_global_mmkv", Context.MODE_PRIVATE));
    }
}
