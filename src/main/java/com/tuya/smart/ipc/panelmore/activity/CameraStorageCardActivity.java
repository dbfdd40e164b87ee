package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.ipc.panelmore.R;

/**
 * TODO
 */
public class CameraStorageCardActivity extends com.tuya.smart.camera.base.activity.BaseListActivity {

    public static Intent getStorageCardActivityIntent(String devId, Context context) {
        return new Intent(context, CameraStorageCardActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.ipc_setting_sd_card);
    }

    @Override
    public void onClick(String id) {
    }
}
