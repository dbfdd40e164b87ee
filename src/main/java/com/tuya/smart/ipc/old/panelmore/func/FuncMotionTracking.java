/*
 * Motion tracking switch row. Its support and state both come from the camera's motion tracking
 * data point, and it is drawn as a single switch that is on only when that point's value is
 * Boolean TRUE.
 */
package com.tuya.smart.ipc.old.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.NormaItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.SwitchItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Motion tracking: the camera follows what moves. A switch (its id the message 1222).
 */
public class FuncMotionTracking extends DpFunc {

    public FuncMotionTracking(int msgWhat, ITuyaMqttCameraDeviceManager mqttCameraDeviceManager) {
        super(mqttCameraDeviceManager, msgWhat);
    }

    @Override
    public boolean isSupport() {
        return mITuyaSmartCamera.isSupportDp(MqttIPCCameraDeviceManager.DP_MOTION_TRACKING);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_setting_motion_tracking;
    }

    @Override
    Object getCurrentValue() {
        // Returns whatever the manager holds for the point, untyped; the list builder does the
        // Boolean check.
        return mITuyaSmartCamera.getDpValue(MqttIPCCameraDeviceManager.DP_MOTION_TRACKING);
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        // Boolean.TRUE.equals makes a null or non-Boolean value show the switch off instead of
        // failing on unboxing; the row sits in the middle of its group.
        list.add(new SwitchItem(getId(), context.getString(getNameResId()), NormaItem.LOCATE.MIDDLE,
                Boolean.TRUE.equals(getCurrentValue())));
        return list;
    }
}
