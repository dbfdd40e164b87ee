package com.tuya.smart.panel.alarm.view;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

import java.util.List;

/**
 * The timers page as its presenter sees it.
 */
public interface IAlarmListView {
    void update(List<AlarmTimerBean> timers);

    /**
     * The page removes every shown timer that shares this timer's group id.
     */
    void delete(AlarmTimerBean timer);

    /**
     * The whole list is redrawn, not only this timer's row.
     */
    void updateListSwitchButton(AlarmTimerBean timer);

    /** The page's title colour, handed to the pages it opens. */
    int getTitleColorSegment();
}
