package com.tuya.smart.camera.base.utils;

import android.content.Context;

/**
 * Values the camera panels share.
 */
public class Constants {

    /** A temperature from the camera (degrees Celsius) as shown. */
    public static String translateTemperatureUnit(Context context, String value) {
        return value + "\u2103";
    }
}
