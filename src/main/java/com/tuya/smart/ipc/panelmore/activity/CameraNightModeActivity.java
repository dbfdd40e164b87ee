/*
 * Shows one check row per NightStatusMode constant and sets the mode the user checks through the
 * manager's setNightMode. A row's id is the constant's name, so onChecked can turn it back into
 * the constant. Rows are built from the manager's cached value at creation and again after each
 * camera notification; the activity is the manager's callback, so a reply ends the loading and
 * redraws the rows.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.cmera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.cmera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera's night vision: auto, off or on; the checked one is the camera's.
 */
public class CameraNightModeActivity extends com.tuya.smart.camera.base.activity.BaseListActivity
        implements CameraNotifyEvent {
    /**
     * Created in onCreate and released in onDestroy; it supplies the current mode and sets the new
     * one.
     */
    private ITuyaMqttCameraDeviceManager mMQTTCamera;

    public static Intent getGotoNightModeActivityIntent(String devId, Context context) {
        return new Intent(context, CameraNightModeActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate and before showModes, which reads from it.
        mMQTTCamera = new MqttIPCCameraDeviceManager(mDevId, this);
        showModes();
    }

    private void showModes() {
        // The current value as a string, compared below with each constant's getDpValue; a missing
        // value becomes "null" and checks no row.
        String current = String.valueOf(mMQTTCamera.getNightModeValue());
        // Indexed by ordinal, so it needs one name per constant, in the enum's declaration order.
        int[] names = {R.string.ipc_night_mode_auto, R.string.ipc_night_mode_off, R.string.ipc_night_mode_on};
        List<IDisplayableItem> items = new ArrayList<>();
        for (NightStatusMode mode : NightStatusMode.values()) {
            // The row id is mode.name(), which NightStatusMode.valueOf turns back into the
            // constant in onChecked.
            items.add(DelegateUtil.generateCheckClickItem(mode.name(), getString(names[mode.ordinal()]), "",
                    NormaItem.LOCATE.MIDDLE, mode.getDpValue().equals(current) ? CheckClickItem.CHECK_STATUS.ON
                            : CheckClickItem.CHECK_STATUS.OFF, true));
        }
        updateSettingList(items);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.ipc_setting_night_mode);
    }

    @Override
    public void onClick(String id) {
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        showLoading();
        // isChecked is ignored; the manager turns the constant into the value it publishes.
        mMQTTCamera.setNightMode(NightStatusMode.valueOf(id));
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        // Any notification, of any action or status, ends the loading and redraws.
        hideLoading();
        showModes();
    }

    @Override
    public void onDestroy() {
        // The manager is released before the base teardown.
        mMQTTCamera.onDestroy();
        super.onDestroy();
    }
}
