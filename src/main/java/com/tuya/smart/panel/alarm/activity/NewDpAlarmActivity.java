package com.tuya.smart.panel.alarm.activity;

import com.tuyasmart.stencil.bean.AlarmDpBean;

import java.util.List;

import unnamed.AlarmListPresenter;
import unnamed.DpAlarmListPresenter;

/**
 * The timers of one data point's task (extras extra_devid, extra_dp, extra_task_name, extra_repeat_mode) or of a
 * group (extra_group_id).
 */
public class NewDpAlarmActivity extends AlarmActivity {

    @Override
    protected AlarmListPresenter createPresenter(List<AlarmDpBean> dps) {
        String taskName = getIntent().getStringExtra("extra_task_name");
        return new DpAlarmListPresenter(this, this, getIntent().getStringExtra("extra_devid"),
                taskName == null ? "" : taskName, getIntent().getLongExtra("extra_group_id", 0L), dps);
    }
}
