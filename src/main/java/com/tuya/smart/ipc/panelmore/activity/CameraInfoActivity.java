/*
 * Reads the device bean once from the home SDK's cached data and shows three read-only rows:
 * device id, product id and Wi-Fi signal. Nothing refreshes while the page is open, and clicks do
 * nothing.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.cmera.uiview.adapter.item.NormaItem;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera's information: its id, product and Wi-Fi signal.
 */
public class CameraInfoActivity extends com.tuya.smart.camera.base.activity.BaseListActivity {

    public static Intent getGotoCameraInfoActivityIntent(String devId, Context context) {
        return new Intent(context, CameraInfoActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        // An unknown device leaves the page with its title and no rows, because updateSettingList
        // is never called.
        if (device == null) {
            return;
        }
        // Both a null dps map and a missing signal entry lead to an empty subtitle below.
        Object signal = device.getDps() == null ? null : device.getDps().get(MqttIPCCameraDeviceManager.DP_WIFI_SIGNAL);
        List<IDisplayableItem> items = new ArrayList<>();
        items.add(DelegateUtil.generateClickItem("id", getString(R.string.ipc_info_device_id), device.getDevId(),
                NormaItem.LOCATE.START, false));
        items.add(DelegateUtil.generateClickItem("product", getString(R.string.ipc_info_product), device.getProductId(),
                NormaItem.LOCATE.MIDDLE, false));
        // A signal of 70 shows "70%"; the rows run START, MIDDLE, END so they draw as one group.
        items.add(DelegateUtil.generateClickItem("signal", getString(R.string.ipc_info_wifi_signal),
                signal == null ? "" : signal + "%", NormaItem.LOCATE.END, false));
        updateSettingList(items);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.ipc_setting_device_info);
    }

    @Override
    public void onClick(String id) {
    }
}
