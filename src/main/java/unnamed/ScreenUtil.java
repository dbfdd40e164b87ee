/*
 * Gives the current display width in pixels from the context's resource metrics.
 */
package unnamed;

import android.content.Context;

/**
 * The screen's size.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
