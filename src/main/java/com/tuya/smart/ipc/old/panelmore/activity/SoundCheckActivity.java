package com.tuya.smart.ipc.old.panelmore.activity;

import android.content.Context;
import android.content.Intent;

/**
 * Sound detection, from the old settings page (the new page's).
 */
public class SoundCheckActivity extends com.tuya.smart.ipc.panelmore.activity.CameraSoundCheckActivity {

    public static Intent getGotoSoundCheckActivityIntent(String devId, Context context) {
        return new Intent(context, SoundCheckActivity.class).putExtra("extra_camera_uuid", devId);
    }
}
