/*
 * Reads the screen's width and height in pixels from the resources' display metrics, and converts
 * dp to whole pixels.
 */
package unnamed;

import android.content.Context;

/**
 * The screen's width and dp sizes in pixels.
 */
public final class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the int cast rounds a positive pixel count to the nearest value: 10.6
        // gives 11, 10.4 gives 10.
        return (int) (DensityUtils.dipToPx(context, dip) + 0.5f);
    }
}
