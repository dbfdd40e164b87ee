package com.tuya.smart.camera.base.utils;

import android.content.Context;

/**
 * Values the camera panels share.
 */
public class Constants {

    /** The camera pages' theme (0: the default). */
    public static int mCurrentThemeId = 0;

    /** A temperature from the camera (degrees Celsius) as shown. */
    public static String translateTemperatureUnit(Context context, String value) {
        // No conversion is done: the value is shown as given, with the Celsius sign added.
        return value + "\u2103";
    }

    /** A battery level (dp) as the percent shown: 0 to 100. */
    public static int displayElectircValue(int electric) {
        // The value is clamped, so -5 shows as 0 and 120 as 100.
        return Math.max(0, Math.min(100, electric));
    }
}
