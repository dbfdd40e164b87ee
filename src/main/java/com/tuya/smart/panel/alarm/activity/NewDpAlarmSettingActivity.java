package com.tuya.smart.panel.alarm.activity;

import unnamed.AddAlarmPresenter;
import unnamed.DeviceAddAlarmPresenter;

/**
 * Sets a timer of a data point's task (extra extro_task_name) or of a group.
 */
public class NewDpAlarmSettingActivity extends AlarmSettingActivity {

    @Override
    protected AddAlarmPresenter createPresenter() {
        // The task name is read under the key "extro_task_name". A missing name becomes "".
        String taskName = getIntent().getStringExtra("extro_task_name");
        return new DeviceAddAlarmPresenter(this, this, wrapper, taskName == null ? "" : taskName);
    }
}
