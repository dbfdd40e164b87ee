/*
 * Shows three check rows for the anti-flicker data point and publishes the row the user checks.
 * Rows are built from the manager's cached value at creation and again after each camera
 * notification. The activity passes itself as the manager's callback in onCreate, so
 * onEventMainThread hides the loading shown in onChecked and redraws the rows.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.cmera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.cmera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.model.CameraFuncModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera's anti-flicker: off, 50 Hz or 60 Hz; the checked one is the camera's.
 */
public class CameraAntiFlickerActivity extends com.tuya.smart.camera.base.activity.BaseListActivity
        implements CameraNotifyEvent {
    /**
     * Created in onCreate and released in onDestroy; every read and publish on this page goes
     * through it.
     */
    private ITuyaMqttCameraDeviceManager mMQTTCamera;

    public static Intent getGotoAntiFlickerActivityIntent(String devId, Context context) {
        // Every activity in this package passes the device id under the same "extra_camera_uuid"
        // key.
        return new Intent(context, CameraAntiFlickerActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate and before showValues, which reads from it.
        mMQTTCamera = new MqttIPCCameraDeviceManager(mDevId, this);
        showValues();
    }

    private void showValues() {
        // A missing value becomes "null", which matches no row, so nothing is checked.
        String current = String.valueOf(mMQTTCamera.getDpValue(CameraFuncModel.DP_ANTI_FLICKER));
        List<IDisplayableItem> items = new ArrayList<>();
        // Each string is both the row id and the value published when the row is checked; names
        // come from CameraFuncModel.antiFlickerName.
        for (String value : new String[]{"0", "1", "2"}) {
            items.add(DelegateUtil.generateCheckClickItem(value, CameraFuncModel.antiFlickerName(this, value), "",
                    NormaItem.LOCATE.MIDDLE, value.equals(current) ? CheckClickItem.CHECK_STATUS.ON
                            : CheckClickItem.CHECK_STATUS.OFF, true));
        }
        updateSettingList(items);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.ipc_anti_flicker);
    }

    @Override
    public void onClick(String id) {
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        showLoading();
        // isChecked is ignored, so tapping the checked row publishes the same value again; this
        // page tags with DEVICE_STATUS where CameraDpChoiceActivity uses MOTION_MONITOR.
        mMQTTCamera.publishDp(CameraFuncModel.DP_ANTI_FLICKER, id, CameraNotifyModel.ACTION.DEVICE_STATUS,
                CameraNotifyModel.SUB_ACTION.SET_STATUS);
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        // Any notification, of any action or status, ends the loading and redraws from the cache.
        hideLoading();
        showValues();
    }

    @Override
    public void onDestroy() {
        // The manager is released before the base teardown.
        mMQTTCamera.onDestroy();
        super.onDestroy();
    }
}
