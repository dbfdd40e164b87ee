package com.tuya.smart.cmera.uiview.calendar;

/**
 * Lengths of time as shown.
 */
public class CalendarManager2 {

    /** Seconds as "mm:ss" (or "HH:mm:ss" from an hour on). */
    public static String changeSecond(int seconds) {
        // Hours do not wrap at a day: 3725 gives "01:02:05", 125 gives "02:05", 90000 gives
        // "25:00:00".
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        int secs = seconds % 60;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, secs) : String.format("%02d:%02d", minutes, secs);
    }
}
