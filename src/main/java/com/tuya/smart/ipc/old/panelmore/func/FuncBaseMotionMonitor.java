/*
 * Motion detection row: isSupport follows the camera manager's motion detection support, its null
 * current value leaves the value text empty, and a click sends the given message code.
 */
package com.tuya.smart.ipc.old.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.old.panelmore.R;

/**
 * Motion detection (1211).
 */
public class FuncBaseMotionMonitor extends DpFunc {

    public FuncBaseMotionMonitor(int msgWhat, ITuyaMqttCameraDeviceManager mqttCameraDeviceManager) {
        super(mqttCameraDeviceManager, msgWhat);
    }

    @Override
    public boolean isSupport() {
        return mITuyaSmartCamera.isSupportMotionMonitor();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_setting_motion_monitor;
    }

    @Override
    Object getCurrentValue() {
        return null;
    }
}
