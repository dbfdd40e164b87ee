package com.tuya.smart.panel.alarm.activity;

import android.os.Bundle;

import com.tuya.smart.panel.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The timers of a device (extras extra_devid, extra_gwid, extra_dp).
 */
public class AlarmActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_alarm);
        initToolbar();
        setDisplayHomeAsUpEnabled();
    }

    @Override
    public String getPageName() {
        return "AlarmActivity";
    }
}
