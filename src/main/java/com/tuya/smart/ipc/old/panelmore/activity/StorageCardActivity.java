package com.tuya.smart.ipc.old.panelmore.activity;

import android.content.Context;
import android.content.Intent;

/**
 * The SD card, from the old settings page (the new page's).
 */
public class StorageCardActivity extends com.tuya.smart.ipc.panelmore.activity.CameraStorageCardActivity {

    public static Intent getStorageCardActivityIntent(String devId, Context context) {
        return new Intent(context, StorageCardActivity.class).putExtra("extra_camera_uuid", devId);
    }
}
