/*
 * Face recognition row: isSupport follows the camera manager's face detection support, its null
 * current value leaves the value text empty, and a click sends the message code passed in.
 */
package com.tuya.smart.ipc.old.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.old.panelmore.R;

/**
 * Face recognition (1229).
 */
public class FaceDetectModel extends DpFunc {

    public FaceDetectModel(ITuyaMqttCameraDeviceManager mqttCameraDeviceManager, int msgWhat) {
        super(mqttCameraDeviceManager, msgWhat);
    }

    @Override
    public boolean isSupport() {
        return mITuyaSmartCamera.isSupportFaceDetect();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_setting_face_recognition;
    }

    @Override
    Object getCurrentValue() {
        return null;
    }
}
