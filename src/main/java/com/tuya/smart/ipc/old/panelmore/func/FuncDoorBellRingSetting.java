/*
 * Doorbell ring row, shown only when the camera manager reports doorbell ring status support. It
 * has no current value, so it carries just the title and the message number passed in.
 */
package com.tuya.smart.ipc.old.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.old.panelmore.R;

/**
 * The doorbell's ring (1221).
 */
public class FuncDoorBellRingSetting extends DpFunc {

    public FuncDoorBellRingSetting(int msgWhat, ITuyaMqttCameraDeviceManager mqttCameraDeviceManager) {
        // Takes the message first and the manager second, and hands them to DpFunc in the reverse
        // order.
        super(mqttCameraDeviceManager, msgWhat);
    }

    @Override
    public boolean isSupport() {
        return mITuyaSmartCamera.isSupportDoorBellRingStatus();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_setting_doorbell_ring;
    }

    @Override
    Object getCurrentValue() {
        return null;
    }
}
