// Stand-in for the Tuya IPC utils' DateUtils: written from its callers in this app.
package com.tuya.smart.camera.utils;

public class DateUtils {

    /** A month or day as two digits ("07"). */
    public static String formatCalender(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
