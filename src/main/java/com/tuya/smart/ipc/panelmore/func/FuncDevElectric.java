/*
 * A battery settings row, supported when the camera reports a battery, whose description is the
 * camera's charge followed by a percent sign.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

/**
 * The battery's charge (1219).
 */
public class FuncDevElectric extends DpFunc {

    public FuncDevElectric(ITuyaMqttCameraDeviceManager mqttCameraDeviceManager, int msgWhat) {
        super(mqttCameraDeviceManager, msgWhat);
    }

    @Override
    public boolean isSupport() {
        return mITuyaSmartCamera.isSupportElectric();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_setting_battery;
    }

    @Override
    Object getCurrentValue() {
        // A null charge stays null, which DpFunc shows as empty; otherwise a charge of 80 becomes
        // "80%". The getter is called twice.
        return mITuyaSmartCamera.getElectricValue() == null ? null : mITuyaSmartCamera.getElectricValue() + "%";
    }
}
