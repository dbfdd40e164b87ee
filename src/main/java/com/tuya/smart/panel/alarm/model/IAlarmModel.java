package com.tuya.smart.panel.alarm.model;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

/**
 * The timers of a task (handler 99 the list, 97 deleted, 98 not, 95 switched, 96 not).
 */
public interface IAlarmModel {
    void loadTimers(String pointId);

    void removeTimer(AlarmTimerBean bean);

    void updateTimerStatus(AlarmTimerBean bean, int status);
}
