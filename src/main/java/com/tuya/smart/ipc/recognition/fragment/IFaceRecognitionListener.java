package com.tuya.smart.ipc.recognition.fragment;

import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;

import java.util.List;

/**
 * Told the faces a tab of the face page shows (faceType: 0 known, 1 strangers).
 */
public interface IFaceRecognitionListener {
    /**
     * Called with the list a tab loaded; faceType tells which tab it is.
     */
    void getFaceDetectItems(List<FaceDetectItem> items, int faceType);
}
