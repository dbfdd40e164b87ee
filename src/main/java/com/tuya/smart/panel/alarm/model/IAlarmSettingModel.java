package com.tuya.smart.panel.alarm.model;

import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean;

/**
 * Saves a timer (handler 12 added, 13 not, 14 changed, 15 not).
 */
public interface IAlarmSettingModel {
    void addTimer(AlarmTimerWrapperBean wrapper);

    void updateTimer(AlarmTimerWrapperBean wrapper);
}
