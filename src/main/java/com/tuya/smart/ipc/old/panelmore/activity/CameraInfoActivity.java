package com.tuya.smart.ipc.old.panelmore.activity;

import android.content.Context;
import android.content.Intent;

/**
 * The camera's information, from the old settings page (the new page's).
 */
public class CameraInfoActivity extends com.tuya.smart.ipc.panelmore.activity.CameraInfoActivity {

    public static Intent getGotoCameraInfoActivityIntent(String devId, Context context) {
        // The camera id goes under extra_camera_uuid, the key the base pages read.
        return new Intent(context, CameraInfoActivity.class).putExtra("extra_camera_uuid", devId);
    }
}
