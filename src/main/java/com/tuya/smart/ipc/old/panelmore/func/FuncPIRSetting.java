/*
 * PIR sensor row, shown only when the camera manager reports PIR support. It has no current value,
 * so it is just the title with the message number passed in.
 */
package com.tuya.smart.ipc.old.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.old.panelmore.R;

/**
 * The PIR (body heat) sensor (1220).
 */
public class FuncPIRSetting extends DpFunc {

    public FuncPIRSetting(int msgWhat, ITuyaMqttCameraDeviceManager mqttCameraDeviceManager) {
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
        return null;
    }
}
