package com.tuya.smart.cmera.uiview.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen sizes in pixels, and dp to pixels.
 */
public class DensityUtil {

    /**
     * Taken from the context's current display metrics, so width and height swap when the screen
     * turns.
     */
    public static float getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Rounds to the nearest pixel with the system density: 10 dp at density 2.75 is 27.5 + 0.5,
     * giving 28 px.
     */
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    // ---- camset: the preview's size against the picture, for the motion area (a picture of 100 by 100) ----

    public static float SCALEX = 1f;
    /**
     * These are shared, writable statics; they start at scale 1 and a 100 by 100 picture.
     */
    public static float SCALEY = 1f;
    public static float WRATIO = 100f;
    public static float HRATIO = 100f;
}
