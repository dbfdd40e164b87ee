/*
 * Tells whether the camera's face recognition is on, off or not supported by reading its data
 * point through the camera object held by BaseFaceModel, and switches it by publishing that data
 * point. It also keeps the two lists that the known-faces and stranger tabs show. The setters
 * replace these lists whole, without copying them.
 */
package com.tuya.smart.ipc.recognition.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera's face recognition: its switch, and the known and unknown faces the page shows.
 */
public class CameraFaceDetectModel extends BaseFaceModel {

    /** The recognition's state: on, off, or the camera cannot recognise. */
    public enum AIRecognitionState {
        OPEN, CLOSE, NOT_SUPPORT
    }

    private List<FaceDetectItem> mFaceList = new ArrayList<>();
    private List<FaceDetectItem> mFaceStrangerItemList = new ArrayList<>();

    public CameraFaceDetectModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
    }

    public boolean isOpenFace() {
        // Only a Boolean TRUE counts as on; a missing camera, a null value or a value of any other
        // type reads as off.
        return mMQTTCamera != null && Boolean.TRUE.equals(mMQTTCamera.getDpValue(MqttIPCCameraDeviceManager.DP_FACE_DETECT));
    }

    public void setOpenFace(boolean open) {
        mMQTTCamera.publishDp(MqttIPCCameraDeviceManager.DP_FACE_DETECT, open, CameraNotifyModel.ACTION.DEVICE_STATUS,
                CameraNotifyModel.SUB_ACTION.SET_STATUS);
    }

    public AIRecognitionState getRecognitionState() {
        // Support is checked before the switch, so a camera without face detection gives
        // NOT_SUPPORT even if its data point reads true.
        if (mMQTTCamera == null || !mMQTTCamera.isSupportFaceDetect()) {
            return AIRecognitionState.NOT_SUPPORT;
        }
        return isOpenFace() ? AIRecognitionState.OPEN : AIRecognitionState.CLOSE;
    }

    public List<FaceDetectItem> getFaceList() {
        return mFaceList;
    }

    public List<FaceDetectItem> getFaceStrangerItemList() {
        return mFaceStrangerItemList;
    }

    public void setFaceDetectItemList(List<FaceDetectItem> list) {
        mFaceList = list;
    }

    public void setFaceStrangerItemList(List<FaceDetectItem> list) {
        mFaceStrangerItemList = list;
    }

    /** Whether the tab (0 known, 1 unknown faces) has faces. */
    public boolean isHaveList(int index) {
        // Any index other than 0 reads the stranger list.
        return !(index == 0 ? mFaceList : mFaceStrangerItemList).isEmpty();
    }
}
