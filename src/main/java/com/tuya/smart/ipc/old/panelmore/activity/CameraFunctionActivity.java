package com.tuya.smart.ipc.old.panelmore.activity;

import android.content.Context;
import android.content.Intent;

/**
 * The camera's basic functions, from the old settings page (the new page's).
 */
public class CameraFunctionActivity extends com.tuya.smart.ipc.panelmore.activity.CameraFunctionActivity {

    public static Intent getGotoFunctionActivityIntent(String devId, Context context) {
        return new Intent(context, CameraFunctionActivity.class).putExtra("extra_camera_uuid", devId);
    }
}
