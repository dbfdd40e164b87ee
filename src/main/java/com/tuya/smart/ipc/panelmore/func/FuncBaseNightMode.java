/*
 * A night vision settings row whose description names the camera's current night mode: auto, off
 * or on. A click sends the given message id.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.ipc.panelmore.R;

/**
 * The night vision: auto, off or on (1230).
 */
public class FuncBaseNightMode extends DpFunc {

    public FuncBaseNightMode(ITuyaMqttCameraDeviceManager mqttCameraDeviceManager, int msgWhat) {
        super(mqttCameraDeviceManager, msgWhat);
    }

    @Override
    public boolean isSupport() {
        return mITuyaSmartCamera.isSupportNightMode();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_setting_night_mode;
    }

    @Override
    Object getCurrentValue() {
        return mITuyaSmartCamera.getNightModeValue();
    }

    @Override
    public String getDescribe(Context context) {
        // The value is compared as text against the data point value of each NightStatusMode.
        // String.valueOf turns a null into "null" rather than throwing, and a value matching none
        // of the three modes gives an empty description.
        String value = String.valueOf(getCurrentValue());
        if (NightStatusMode.AUTO.getDpValue().equals(value)) {
            return context.getString(R.string.ipc_night_mode_auto);
        } else if (NightStatusMode.CLOSE.getDpValue().equals(value)) {
            return context.getString(R.string.ipc_night_mode_off);
        } else if (NightStatusMode.OPEN.getDpValue().equals(value)) {
            return context.getString(R.string.ipc_night_mode_on);
        }
        return "";
    }
}
