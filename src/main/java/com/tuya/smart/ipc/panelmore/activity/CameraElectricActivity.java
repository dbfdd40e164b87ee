/*
 * Shows one read-only row with the battery charge, read once at creation from a manager built
 * without a notify callback, so the value does not refresh while the page is open.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.cmera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The battery camera's charge.
 */
public class CameraElectricActivity extends com.tuya.smart.camera.base.activity.BaseListActivity {

    public static Intent getCameraElectricActivityIntent(String devId, Context context) {
        return new Intent(context, CameraElectricActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null callback means no notifications; the manager is kept only for this read and is
        // not destroyed.
        MqttIPCCameraDeviceManager camera = new MqttIPCCameraDeviceManager(mDevId, null);
        List<IDisplayableItem> items = new ArrayList<>();
        // A null charge gives an empty subtitle; 80 gives "80%"; clickable false means no arrow
        // and no click.
        items.add(DelegateUtil.generateClickItem("electric", getString(R.string.ipc_setting_battery),
                camera.getElectricValue() == null ? "" : camera.getElectricValue() + "%", NormaItem.LOCATE.START, false));
        updateSettingList(items);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.ipc_setting_battery);
    }

    @Override
    public void onClick(String id) {
    }
}
