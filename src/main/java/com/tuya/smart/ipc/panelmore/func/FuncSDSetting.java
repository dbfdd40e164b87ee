/*
 * The SD-card settings entry row, shown when the camera reports SD-card status; it holds no
 * current value.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

/**
 * The SD card's storage (1213).
 */
public class FuncSDSetting extends DpFunc {

    public FuncSDSetting(int msgWhat, ITuyaMqttCameraDeviceManager mqttCameraDeviceManager) {
        super(mqttCameraDeviceManager, msgWhat);
    }

    @Override
    public boolean isSupport() {
        // This is the same support check FuncSDCardFormat uses.
        return mITuyaSmartCamera.isSupportSDcardStatus();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_setting_sd_card;
    }

    @Override
    Object getCurrentValue() {
        return null;
    }
}
