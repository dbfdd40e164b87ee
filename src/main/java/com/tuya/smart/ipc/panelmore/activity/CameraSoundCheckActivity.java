package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.ipc.panelmore.R;

/**
 * TODO
 */
public class CameraSoundCheckActivity extends com.tuya.smart.camera.base.activity.BaseListActivity {

    public static Intent getGotoSoundCheckActivityIntent(String devId, Context context) {
        return new Intent(context, CameraSoundCheckActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.ipc_setting_sound_check);
    }

    @Override
    public void onClick(String id) {
    }
}
