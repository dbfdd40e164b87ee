/*
 * A doorbell chime settings row, supported when the camera reports a chime. It has no current
 * value, so its description is empty, and a click sends the message id passed in.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

/**
 * The doorbell's chime (1226).
 */
public class FuncBellChimeManager extends DpFunc {

    public FuncBellChimeManager(ITuyaMqttCameraDeviceManager mqttCameraDeviceManager, int msgWhat) {
        super(mqttCameraDeviceManager, msgWhat);
    }

    @Override
    public boolean isSupport() {
        return mITuyaSmartCamera.isSupportChime();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_setting_chime;
    }

    @Override
    Object getCurrentValue() {
        return null;
    }
}
