package unnamed;

import android.content.Context;

/**
 * A string resource with its arguments filled in.
 */
public final class ResourceFormatter {

    public static String formatString(Context context, int resId, Object... args) {
        // args fill the resource's format specifiers in order.
        return context.getString(resId, args);
    }
}
