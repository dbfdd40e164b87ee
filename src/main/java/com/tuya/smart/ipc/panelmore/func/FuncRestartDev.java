/*
 * A settings row for restarting the camera, shown only when the camera reports restart support; it
 * holds no current value.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

/**
 * Restarts the camera (1225).
 */
public class FuncRestartDev extends DpFunc {

    public FuncRestartDev(int msgWhat, ITuyaMqttCameraDeviceManager mqttCameraDeviceManager) {
        super(mqttCameraDeviceManager, msgWhat);
    }

    @Override
    public boolean isSupport() {
        // The row's visibility depends entirely on this capability flag.
        return mITuyaSmartCamera.isSupportRestartDevice();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_setting_restart;
    }

    @Override
    Object getCurrentValue() {
        return null;
    }
}
