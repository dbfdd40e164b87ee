/*
 * Null-safe emptiness check: true for a null collection or an empty one.
 */
package unnamed;

import java.util.Collection;

/**
 * @see Collection
 */
public class CollectionUtils {

    public static boolean isNullOrEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
