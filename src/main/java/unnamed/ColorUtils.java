/*
 * Resolves a colour resource to its ARGB value under the context's theme.
 */
package unnamed;

import android.content.Context;

/**
 * A colour resource's value.
 */
public class ColorUtils {

    public static int getColor(Context context, int colorRes) {
        return context.getResources().getColor(colorRes, context.getTheme());
    }
}
