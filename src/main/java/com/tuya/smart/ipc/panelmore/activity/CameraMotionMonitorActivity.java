package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.ipc.panelmore.R;

/**
 * TODO
 */
public class CameraMotionMonitorActivity extends com.tuya.smart.camera.base.activity.BaseListActivity {

    public static Intent getGotoMovementCheckActivityIntent(String devId, Context context) {
        return new Intent(context, CameraMotionMonitorActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.ipc_setting_motion_monitor);
    }

    @Override
    public void onClick(String id) {
    }
}
