/*
 * Chime row: isSupport follows the camera manager's chime support, its null current value leaves
 * the value text empty, and a click sends the message code passed in.
 */
package com.tuya.smart.ipc.old.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.old.panelmore.R;

/**
 * The doorbell's chime (1226).
 */
public class FuncBellChime extends DpFunc {

    public FuncBellChime(ITuyaMqttCameraDeviceManager mqttCameraDeviceManager, int msgWhat) {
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
