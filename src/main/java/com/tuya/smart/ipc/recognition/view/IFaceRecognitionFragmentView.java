package com.tuya.smart.ipc.recognition.view;

import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;

import java.util.List;

/**
 * A tab of the face page: the faces of one kind; null or empty shows that there are none.
 */
public interface IFaceRecognitionFragmentView {
    /**
     * The presenter passes a copy of the model's list, or null on failure.
     */
    void updateView(List<FaceDetectItem> items);
}
