/*
 * Sound detection row: isSupport follows the camera manager's sound detection support, its null
 * current value leaves the value text empty, and a click sends the message code.
 */
package com.tuya.smart.ipc.old.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.old.panelmore.R;

/**
 * Sound detection.
 */
public class FuncBaseSoundCheck extends DpFunc {

    public FuncBaseSoundCheck(int msgWhat, ITuyaMqttCameraDeviceManager mqttCameraDeviceManager) {
        super(mqttCameraDeviceManager, msgWhat);
    }

    @Override
    public boolean isSupport() {
        return mITuyaSmartCamera.isSupportSoundCheck();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_setting_sound_check;
    }

    @Override
    Object getCurrentValue() {
        return null;
    }
}
