// Stand-in for the Tuya SDK's remote app configuration (tangram): written from its callers in this app; answers the default unless a value was set.
package com.tuya.smart.android.tangram.api;

import android.content.Context;

import com.tuya.smart.android.network.TuyaSmartNetWork;

import java.util.HashMap;
import java.util.Map;

public class TuyaConfig {
    private static final Map<String, TuyaConfig> PATHS = new HashMap<>();
    private static Context owner;

    private final Map<String, Object> values = new HashMap<>();

    /** Values set for one application are forgotten when a new application starts. */
    public static synchronized TuyaConfig path(String path) {
        if (owner != TuyaSmartNetWork.mAppContext) {
            PATHS.clear();
            owner = TuyaSmartNetWork.mAppContext;
        }
        TuyaConfig config = PATHS.get(path);
        if (config == null) {
            config = new TuyaConfig();
            PATHS.put(path, config);
        }
        return config;
    }

    public synchronized void set(String key, Object value) {
        values.put(key, value);
    }

    public synchronized boolean valueBoolean(String key, boolean def) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : def;
    }
}
