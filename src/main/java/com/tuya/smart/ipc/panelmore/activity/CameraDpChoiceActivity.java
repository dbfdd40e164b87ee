/*
 * A template for pages that pick one value of a single data point. Subclasses give the data point
 * id, its values and a name for each value. The base builds one check row per value, publishes the
 * id of the row that is checked, and redraws on each camera notification. The activity registers
 * itself as the manager's callback, so a publish answer ends the loading shown in onChecked.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.cmera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.cmera.uiview.adapter.item.NormaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A page that chooses the value of one of the camera's data points; the checked value is the camera's.
 */
public abstract class CameraDpChoiceActivity extends BaseListActivity implements CameraNotifyEvent {
    /**
     * Protected so subclasses can read or publish through the same manager.
     */
    protected ITuyaMqttCameraDeviceManager mMQTTCamera;

    /**
     * Called on every redraw and every publish, so it must return the same id each time.
     */
    protected abstract String getDpId();

    /** The values the data point takes. */
    protected abstract String[] getValues();

    /**
     * Called once per value on each redraw; the subclasses here return "" for a value they do not
     * know, which gives an untitled row.
     */
    protected abstract String getValueName(String value);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMQTTCamera = new MqttIPCCameraDeviceManager(mDevId, this);
        showValues();
    }

    private void showValues() {
        // A missing value becomes "null", so no row is checked.
        String current = String.valueOf(mMQTTCamera.getDpValue(getDpId()));
        List<IDisplayableItem> items = new ArrayList<>();
        // The order of getValues is the row order; each value is both the row id and what is
        // published.
        for (String value : getValues()) {
            items.add(DelegateUtil.generateCheckClickItem(value, getValueName(value), "", NormaItem.LOCATE.MIDDLE,
                    value.equals(current) ? CheckClickItem.CHECK_STATUS.ON : CheckClickItem.CHECK_STATUS.OFF, true));
        }
        updateSettingList(items);
    }

    @Override
    public void onClick(String id) {
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        showLoading();
        // Every subclass publishes with the MOTION_MONITOR tag.
        mMQTTCamera.publishDp(getDpId(), id, CameraNotifyModel.ACTION.MOTION_MONITOR, CameraNotifyModel.SUB_ACTION.SET_STATUS);
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        // Any notification ends the loading and redraws from the cache.
        hideLoading();
        showValues();
    }

    @Override
    public void onDestroy() {
        mMQTTCamera.onDestroy();
        super.onDestroy();
    }
}
