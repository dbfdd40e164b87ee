/*
 * A settings row for the recording timers that appears only while SD-card recording can be
 * switched and is switched on.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

/**
 * When the camera records: the timers of the recording switch.
 */
public class FuncRecordAlarmTimer extends DpFunc {

    /**
     * The arguments come as (msgWhat, manager), the reverse of the order DpFunc's constructor
     * takes them.
     */
    public FuncRecordAlarmTimer(int msgWhat, ITuyaMqttCameraDeviceManager mqttCameraDeviceManager) {
        super(mqttCameraDeviceManager, msgWhat);
    }

    @Override
    public boolean isSupport() {
        // Both checks must hold, so the row disappears as soon as the recording switch is off,
        // even on a camera that supports timers.
        return mITuyaSmartCamera.isSupportSDCardRecordSwitch() && mITuyaSmartCamera.isSDCardRecordSwitch();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_sdcard_record_timer;
    }

    @Override
    Object getCurrentValue() {
        return null;
    }
}
