/*
 * A sleep switch row that reads and sets the camera's sleep state through the device manager,
 * instead of sending a handler message as the other DpFunc rows do.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.cmera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera's sleep (privacy) switch.
 */
public class FuncDeviceSleepSwitch extends DpFunc {

    public FuncDeviceSleepSwitch(ITuyaMqttCameraDeviceManager mqttCameraDeviceManager, int msgWhat) {
        super(mqttCameraDeviceManager, msgWhat);
    }

    @Override
    public boolean isSupport() {
        return mITuyaSmartCamera.isSupportSleep();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_setting_sleep;
    }

    @Override
    Object getCurrentValue() {
        // Holds whatever the device manager's isSleep returns; the switch item below reads it as
        // true or false.
        return mITuyaSmartCamera.isSleep();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        list.add(DelegateUtil.generateSwitchItem(getId(), context.getString(getNameResId()), NormaItem.LOCATE.MIDDLE,
                Boolean.TRUE.equals(getCurrentValue())));
        return list;
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE operateType, boolean value, Handler handler) {
        // Clicks are ignored. Only a switch changes sleep, passing the new position straight to
        // the camera.
        if (operateType == OPERATE_TYPE.SWITCH) {
            mITuyaSmartCamera.enableSleep(value);
        }
    }
}
