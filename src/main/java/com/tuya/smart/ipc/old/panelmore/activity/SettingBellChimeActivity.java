package com.tuya.smart.ipc.old.panelmore.activity;

import android.content.Context;
import android.content.Intent;

/**
 * The doorbell chime, from the old settings page (the new page's).
 */
public class SettingBellChimeActivity extends com.tuya.smart.ipc.panelmore.activity.CameraSettingBellChimeActivity {

    /**
     * Opens this page for one device, with its id under the extra "extra_camera_uuid".
     */
    public static Intent gotoSettingBellChimeActivity(String devId, Context context) {
        return new Intent(context, SettingBellChimeActivity.class).putExtra("extra_camera_uuid", devId);
    }
}
