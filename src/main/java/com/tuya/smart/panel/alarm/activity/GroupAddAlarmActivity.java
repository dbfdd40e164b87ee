package com.tuya.smart.panel.alarm.activity;

import unnamed.AddAlarmPresenter;
import unnamed.GroupAddAlarmPresenter;

/**
 * Sets a timer of a group (the wrapper's group id).
 */
public class GroupAddAlarmActivity extends AlarmSettingActivity {

    @Override
    protected AddAlarmPresenter createPresenter() {
        // The wrapper's getDevId() is passed as the id the group presenter uses.
        return new GroupAddAlarmPresenter(this, this, wrapper, wrapper.getDevId());
    }
}
