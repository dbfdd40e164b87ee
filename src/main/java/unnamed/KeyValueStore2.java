/*
 * Provides static typed access to the global MMKV store. Reads return "", false or 0 when a key is
 * absent, and writes and removes go straight through to the same manager.
 */
package unnamed;

import com.tuya.smart.android.base.mmkv.manager.MMKVManager;
import com.tuya.smart.android.base.mmkv.util.GlobalMMKVManager;
import com.tuya.smart.android.common.utils.L;

public class KeyValueStore2 {

    public static String getString2(String key) {
        return getMMKVManager().getString(key, "");
    }

    /**
     * The primitive default is boxed, so callers get a non-null Boolean.
     */
    public static Boolean getBoolean2(String key) {
        return getMMKVManager().getBoolean(key, false);
    }

    public static int getInt2(String key) {
        return getMMKVManager().getInt(key, 0);
    }

    public static void putString2(String tag, String b) {
        // Each string write logs both key and value at debug level.
        L.d("StencilApp", "key: " +tag + " b: "+b);
        getMMKVManager().putString(tag, b);
    }

    public static void putBoolean2(String tag, boolean b) {
        getMMKVManager().putBoolean(tag, b);
    }

    public static void putInt2(String tag, int b) {
        getMMKVManager().putInt(tag, b);
    }

    public static void remove2(String tag) {
        getMMKVManager().remove(tag);
    }

    private static MMKVManager getMMKVManager() {
        // The global manager is fetched again on every call, not held in a field.
        return GlobalMMKVManager.getMMKVManager();
    }
}
