package com.tuya.smart.panel.alarm.view;

import com.tuyasmart.stencil.bean.AlarmDpBean;

import java.util.List;

/**
 * The page that sets a timer: its time, repeat days and data points.
 */
public interface IAddAlarmView {

    /** How the time is shown. */
    enum TimeMode {
        MODE_12,
        MODE_24
    }

    /**
     * Each bean is shown with the option at its realSelected index.
     */
    void update(List<AlarmDpBean> dps);

    void updateTimeMode(TimeMode mode);

    int getTitleSegmentColor();

    /**
     * Gives 0 to 23, as TimePicker does, whatever the time mode.
     */
    int getHour();

    int getMinute();

    /** The repeat days ("0101010", Sunday first). */
    void setRepeatShowTime(String days);
}
