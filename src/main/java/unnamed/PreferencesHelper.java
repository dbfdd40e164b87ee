/*
 * Reads and writes strings in one private SharedPreferences file, named at construction.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preferences file of the app.
 */
public class PreferencesHelper {
    private final SharedPreferences prefs;

    public PreferencesHelper(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but later reads see the new value at once.
        prefs.edit().putString(key, value).apply();
    }
}
