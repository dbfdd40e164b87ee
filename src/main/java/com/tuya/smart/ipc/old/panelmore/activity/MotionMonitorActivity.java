/*
 * Hosts the motion detection settings list: the base list page draws the rows, and every click,
 * check and switch on them is passed by row id to a MotionMonitorPresenter built for the device.
 * The activity keeps no state of its own beyond that presenter.
 */
package com.tuya.smart.ipc.old.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.presenter.MotionMonitorPresenter;

/**
 * Motion detection from the old settings page (old MotionMonitorPresenter): its switch, all day or on a schedule.
 */
public class MotionMonitorActivity extends BaseListActivity {
    private MotionMonitorPresenter mPresenter;

    /**
     * Builds the launch intent; the device id travels as the extra_camera_uuid extra.
     */
    public static Intent getGotoMovementCheckActivityIntent(String devId, Context context) {
        return new Intent(context, MotionMonitorActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new MotionMonitorPresenter(this, this, mDevId);
    }

    @Override
    String getActivityTitle() {
        return getString(R.string.ipc_setting_motion_monitor);
    }

    @Override
    public void onClick(String id) {
        mPresenter.onClick(id);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        mPresenter.onChecked(id, isChecked);
    }

    @Override
    public void onSwitched(String id, boolean isSwitched) {
        mPresenter.onSwitched(id, isSwitched);
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base activity tears down.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
