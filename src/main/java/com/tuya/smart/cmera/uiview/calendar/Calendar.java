package com.tuya.smart.cmera.uiview.calendar;

/**
 * The camera calendar's callbacks.
 */
public class Calendar {

    /** A day was chosen (month 1-12). */
    public interface OnChooseListener {
        /**
         * From CalendarManager, week is java.util.Calendar's DAY_OF_WEEK.
         */
        void onSingleChoose(int year, int month, int day, boolean overdue, int week, int holiday);
    }
}
