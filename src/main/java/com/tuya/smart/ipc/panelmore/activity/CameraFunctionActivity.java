package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.ipc.panelmore.R;

/**
 * TODO
 */
public class CameraFunctionActivity extends com.tuya.smart.camera.base.activity.BaseListActivity {

    public static Intent getGotoFunctionActivityIntent(String devId, Context context) {
        return new Intent(context, CameraFunctionActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.ipc_basic_feature_list);
    }

    @Override
    public void onClick(String id) {
    }
}
