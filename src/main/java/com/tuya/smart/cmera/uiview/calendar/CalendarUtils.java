/*
 * Converts days written as "yyyyMMdd". All parsing goes through one strict parser, which replaces
 * a bad day with the current moment instead of failing. Output is made in that key form or in the
 * "yyyy-MM-dd" shown form.
 */
package com.tuya.smart.cmera.uiview.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Days as "yyyyMMdd": shown as "yyyy-MM-dd", the day before and after (never after today), and as {year, month, day}.
 */
public class CalendarUtils {

    private static SimpleDateFormat key() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Strict parsing rejects a date like "20260230" instead of moving it into March.
        format.setLenient(false);
        return format;
    }

    private static Calendar parse(String day) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(key().parse(day));
        } catch (ParseException e) {
            // A day that can't be parsed quietly becomes now, so callers get today instead of an
            // error.
            calendar.setTime(new Date());
        }
        return calendar;
    }

    public static String parseDay(String day) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(parse(day).getTime());
    }

    public static String preDay(String day) {
        Calendar calendar = parse(day);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return key().format(calendar.getTime());
    }

    /** The next day, or null when that is after today. */
    public static String nextDay(String day) {
        Calendar calendar = parse(day);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        // The parsed day starts at midnight, so from yesterday this gives today, whose midnight is
        // already past, while from today it gives null.
        return calendar.getTime().after(new Date()) ? null : key().format(calendar.getTime());
    }

    public static int[] getCurrentDateArray(String day) {
        Calendar calendar = parse(day);
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)};
    }
}
