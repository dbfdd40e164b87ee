/*
 * A settings row for the recording mode, shown under the same conditions as the timer row; its
 * value text is the mode's label, looked up by CameraRecordModeActivity.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.activity.CameraRecordModeActivity;

/**
 * How the camera records while recording is on: on events or continuously; a click chooses.
 */
public class FuncRecordModel extends DpFunc {

    public FuncRecordModel(int msgWhat, ITuyaMqttCameraDeviceManager mqttCameraDeviceManager) {
        super(mqttCameraDeviceManager, msgWhat);
    }

    @Override
    public boolean isSupport() {
        // The row needs record-mode support and the recording switch on, so turning recording off
        // hides it.
        return mITuyaSmartCamera.isSupportRecordModel() && mITuyaSmartCamera.isSDCardRecordSwitch();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_record_mode;
    }

    @Override
    Object getCurrentValue() {
        return mITuyaSmartCamera.getRecordModel();
    }

    @Override
    public String getDescribe(Context context) {
        // getCurrentValue passes through String.valueOf, so a null record model reaches modeName
        // as the text "null"; modeName alone chooses the label.
        return CameraRecordModeActivity.modeName(context, String.valueOf(getCurrentValue()));
    }
}
