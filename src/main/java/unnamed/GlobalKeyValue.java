/*
 * Stores and reads application-wide settings in KeyValueStore under the fixed uid global, keeping
 * them apart from per-user rows; put passes back the store's row id, update count or -1.
 */
package unnamed;

public class GlobalKeyValue {

    private static final String KEY_GLOBAL = "global";

    public static long putGlobal(String key, Object value) {
        return KeyValueStore.put(KEY_GLOBAL, key, value);
    }

    public static Boolean getGlobalBoolean(String key, Boolean defValue) {
        return KeyValueStore.getBoolean(KEY_GLOBAL, key, defValue);
    }
    public static String getGlobalString(String key, String defValue) {
        return KeyValueStore.getString(KEY_GLOBAL, key, defValue);
    }

}
