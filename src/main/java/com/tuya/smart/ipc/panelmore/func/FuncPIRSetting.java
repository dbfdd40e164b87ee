/*
 * A settings row for the PIR sensor, shown only when the camera object that DpFunc holds
 * (mITuyaSmartCamera) reports PIR support.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

/**
 * The PIR (body heat) sensor (1220).
 */
public class FuncPIRSetting extends DpFunc {

    public FuncPIRSetting(ITuyaMqttCameraDeviceManager mqttCameraDeviceManager, int msgWhat) {
        super(mqttCameraDeviceManager, msgWhat);
    }

    @Override
    public boolean isSupport() {
        return mITuyaSmartCamera.isSupportPIR();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_setting_pir;
    }

    @Override
    Object getCurrentValue() {
        // Null means the row carries no current value read from the camera.
        return null;
    }
}
