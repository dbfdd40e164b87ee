package unnamed;

import android.text.TextUtils;

import java.util.Set;

/**
 * The mesh category code ("pcc") a mesh command goes out under.
 */
public class DpFilterUtils {
    /** The category a device of the product category answers to over the mesh (lights "dj"; others as they are). */
    public static String filterCategory(String category) {
        // Null or empty becomes an empty string. Any other category is returned unchanged.
        return TextUtils.isEmpty(category) ? "" : category;
    }

    /** The category for a command with the given dps: the device's own. */
    public static String getCategoryForDps(Set<String> dpIds, String category) {
        // The dp ids do not affect the result.
        return filterCategory(category);
    }
}
