package com.tuya.smart.scene.condition.view;

/**
 * The schedule condition's page: the time of day (12- or 24-hour) and the repeat days.
 */
public interface IConditionTimerView {
    enum TimeMode {
        MODE_12, MODE_24
    }

    /**
     * These read back the time currently picked on the page.
     */
    int getHour();

    int getMinute();

    /** Shows the repeat days ("1111111", Sunday first) and returns their text. */
    String setRepeatShowTime(String loops);

    void updateTimeMode(TimeMode mode, boolean newCondition, String time);
}
