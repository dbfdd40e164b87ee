/*
 * A sound detection settings row, supported when the camera's device manager says so. Its message
 * id is fixed at 1218 rather than passed in, so a click always sends that message.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

/**
 * Sound detection (1218).
 */
public class FuncBaseSoundCheck extends DpFunc {

    public FuncBaseSoundCheck(ITuyaMqttCameraDeviceManager mqttCameraDeviceManager) {
        super(mqttCameraDeviceManager, 1218);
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
