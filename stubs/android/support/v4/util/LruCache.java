// Stand-in for the Android support library class android.support.v4.util.LruCache (not served by Maven Central):
// the framework's LruCache does the work.
package android.support.v4.util;

public class LruCache<K, V> extends android.util.LruCache<K, V> {
    public LruCache(int maxSize) {
        super(maxSize);
    }
}
