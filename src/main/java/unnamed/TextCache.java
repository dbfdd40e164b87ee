/*
 * Returns the translation of a string, serving and filling a map when cacheEnabled is set; resolve
 * itself returns the input unchanged.
 */
package unnamed;

import java.util.Map;

public class TextCache {
    private Map<String, String> cache;
    private boolean cacheEnabled;

    public final String translate(String s) {
        if (cacheEnabled && cache.containsKey(s)) {
            return cache.get(s);
        }
        String resolved = resolve(s);
        if (cacheEnabled) {
            cache.put(s, resolved);
        }
        return resolved;
    }

    private String resolve(String s) {
        return s;
    }
}
