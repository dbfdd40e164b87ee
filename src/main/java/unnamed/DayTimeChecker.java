/*
 * Reports whether local time falls between 08:00 and 19:59, reading the hour according to the
 * device's 12- or 24-hour setting.
 */
package unnamed;

import android.content.Context;

import java.util.Calendar;

public final class DayTimeChecker {

    public static boolean isDayTime(Context context) {
        Calendar c = Calendar.getInstance();
        if (android.text.format.DateFormat.is24HourFormat(context)) {
            int hour = c.get(Calendar.HOUR_OF_DAY);
            return hour >= 8 && hour < 20;
        } else {
            int amPm = c.get(Calendar.AM_PM);
            int h = c.get(Calendar.HOUR);

            boolean isAm = amPm == Calendar.AM;
            // AM hours 8 to 11 or PM hours 0 to 7; for example, 3 PM gives PM with hour 3, so
            // true.
            return isAm ? h >= 8 && h < 12 : h >= 0 && h < 8;
        }
    }
}
