/*
 * Keeps the playback day that was chosen and, for each month, the recorded days reported by the
 * camera. It shows one month's recorded days in a list dialog. Picking an entry stores it as the
 * new selection and calls the listener with the weekday worked out from java.util.Calendar. Static
 * helpers move between "yyyyMMdd" strings and year, month and day numbers, and the shown labels
 * pass through CalendarUtils.
 */
package com.tuya.smart.cmera.uiview.calendar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The playback calendar: the chosen day, the days of each month with recordings (keyed by year and month, unpadded,
 * "20261"), and a month's picker that offers those days. Days are "yyyyMMdd"; months run 1-12.
 */
public class CalendarManager {
    /**
     * Marks an unset year, month or day; show() falls back to today while the year is unset.
     */
    private static final int NONE = -3;

    private final Context mContext;
    /**
     * Keyed by the year followed by the unpadded month: 2026 and 1 give "20261", and 2026 and 10
     * give "202610". The day strings are kept as given.
     */
    private final Map<String, List<String>> mUsableDays = new HashMap<>();
    private Calendar.OnChooseListener mListener;
    private int mYear = NONE;
    private int mMonth = NONE;
    private int mDay = NONE;
    private boolean mQuery;
    private AlertDialog mDialog;

    public CalendarManager(Context context) {
        mContext = context;
    }

    /**
     * These read fixed positions: "20260317" gives 2026, 3 and 17. A string that is too short
     * throws StringIndexOutOfBoundsException, and a part that is not a number throws
     * NumberFormatException.
     */
    public static int getYear(String day) {
        return Integer.parseInt(day.substring(0, 4));
    }

    public static int getMonth(String day) {
        return Integer.parseInt(day.substring(4, 6));
    }

    public static int getDay(String day) {
        return Integer.parseInt(day.substring(6, 8));
    }

    /**
     * Pads each part with zeros, so 2026, 3 and 7 give "20260307"; the values are not checked
     * against any range.
     */
    public static String getDayString(int year, int month, int day) {
        return String.format("%04d%02d%02d", year, month, day);
    }

    public void setOnChooseListener(Calendar.OnChooseListener listener) {
        mListener = listener;
    }

    /** Whether the calendar is still asking the camera for its days. */
    public void setQuery(boolean query) {
        mQuery = query;
    }

    public void addUsableDays(Map<String, List<String>> days) {
        // putAll overwrites a month that is already stored, so a new answer for that month
        // replaces its days instead of merging with them.
        mUsableDays.putAll(days);
    }

    public int getSelectedYear() {
        return mYear;
    }

    public int getSelectedMonth() {
        return mMonth;
    }

    public int getSelectedDay() {
        return mDay;
    }

    public void setCurrentSelectedDay(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
    }

    public void resetSelectCurrentDay() {
        java.util.Calendar today = java.util.Calendar.getInstance();
        // Calendar.MONTH counts from zero, so one is added to keep months in the range 1-12.
        setCurrentSelectedDay(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1,
                today.get(java.util.Calendar.DAY_OF_MONTH));
    }

    public String getSelectDayString() {
        // Goes through CalendarUtils.parseDay, so a string it can't parse, such as one built from
        // unset fields, comes back as today.
        return CalendarUtils.parseDay(getDayString(mYear, mMonth, mDay));
    }

    public String getTodayString() {
        java.util.Calendar today = java.util.Calendar.getInstance();
        return getDayString(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1,
                today.get(java.util.Calendar.DAY_OF_MONTH));
    }

    public String getTodayString2() {
        return CalendarUtils.parseDay(getTodayString());
    }

    /** The days of a month with recordings ("03", "17"), as the camera listed them. */
    public List<String> getUsableDays(int year, int month) {
        // Builds the same unpadded key used by mUsableDays. A missing month returns a new empty
        // list that is not stored, while a month that is found returns the stored list itself.
        List<String> days = mUsableDays.get(String.valueOf(year) + month);
        return days == null ? new ArrayList<String>() : days;
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /** Shows the month of the chosen day (or today) with its recorded days to choose from. */
    public void show() {
        if (mYear == NONE) {
            // With no selection yet, the picker opens on today's month.
            resetSelectCurrentDay();
        }
        // Kept as final copies because the click runs later and must pick from the month that was
        // shown, even if the selection has changed since.
        final int year = mYear;
        final int month = mMonth;
        final List<String> days = getUsableDays(year, month);
        String[] items = new String[days.size()];
        for (int i = 0; i < items.length; i++) {
            // Each stored entry such as "07" becomes a label like "2026-03-07"; an entry that is
            // not a number throws NumberFormatException here.
            items[i] = CalendarUtils.parseDay(getDayString(year, month, Integer.parseInt(days.get(i))));
        }
        mDialog = new AlertDialog.Builder(mContext)
                .setTitle(String.format("%04d-%02d", year, month))
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int day = Integer.parseInt(days.get(which));
                        setCurrentSelectedDay(year, month, day);
                        if (mListener != null) {
                            java.util.Calendar chosen = java.util.Calendar.getInstance();
                            // java.util.Calendar wants a month counted from zero, hence month - 1.
                            // The weekday passed on uses Calendar's numbering, and overdue and
                            // holiday are always false and 0 here.
                            chosen.set(year, month - 1, day);
                            mListener.onSingleChoose(year, month, day, false, chosen.get(java.util.Calendar.DAY_OF_WEEK), 0);
                        }
                    }
                })
                .create();
        mDialog.show();
    }
}
