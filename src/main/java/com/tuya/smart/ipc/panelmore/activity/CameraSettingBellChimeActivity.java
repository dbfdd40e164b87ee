package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.camera.whitepanel.activity.CameraChimeActivity;

/**
 * The doorbell chime of the settings page: the white panel's chime page.
 */
public class CameraSettingBellChimeActivity extends CameraChimeActivity {

    /**
     * Opens the chime page for a device, with its id under the same extra as the other pages.
     */
    public static Intent gotoSettingBellChimeActivity(String devId, Context context) {
        return new Intent(context, CameraSettingBellChimeActivity.class).putExtra("extra_camera_uuid", devId);
    }
}
