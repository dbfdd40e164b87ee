package com.tuya.smart.ipc.old.panelmore.activity;

import android.content.Context;
import android.content.Intent;

/**
 * Motion detection, from the old settings page (the new page's).
 */
public class MotionMonitorActivity extends com.tuya.smart.ipc.panelmore.activity.CameraMotionMonitorActivity {

    public static Intent getGotoMovementCheckActivityIntent(String devId, Context context) {
        return new Intent(context, MotionMonitorActivity.class).putExtra("extra_camera_uuid", devId);
    }
}
