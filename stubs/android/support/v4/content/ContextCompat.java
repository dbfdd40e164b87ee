// Stand-in for the Android support library class android.support.v4.content.ContextCompat (not served by Maven
// Central): written from its callers in this app; hands on to the framework.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        // This needs API 23, unlike the library.
        return context.getColor(id);
    }

    public static android.graphics.drawable.Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
