package com.tuya.smart.ipc.old.panelmore.activity;

import android.content.Context;
import android.content.Intent;

/**
 * The battery, from the old settings page (the new page's).
 */
public class CameraElectricActivity extends com.tuya.smart.ipc.panelmore.activity.CameraElectricActivity {

    public static Intent getCameraElectricActivityIntent(String devId, Context context) {
        // The camera id goes under extra_camera_uuid, the key the base pages read.
        return new Intent(context, CameraElectricActivity.class).putExtra("extra_camera_uuid", devId);
    }
}
