// Stand-in for the Tuya SDK's remote app configuration (tangram): no remote configuration reaches this build,
// so every value is the caller's default.
package com.tuya.smart.android.tangram.api;

public class TuyaConfig {

    public static TuyaConfig path(String path) {
        return new TuyaConfig();
    }

    public boolean valueBoolean(String key, boolean def) {
        return def;
    }
}
