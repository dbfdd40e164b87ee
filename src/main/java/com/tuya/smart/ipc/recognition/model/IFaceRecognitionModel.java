package com.tuya.smart.ipc.recognition.model;

/**
 * The faces of one kind of the current home: 10101 with the faces, 10102 when they could not be read.
 */
public interface IFaceRecognitionModel {
    /**
     * Answers through the handler with 10101 or 10102, not by return value.
     */
    void getFaceList();

    boolean isHaveList();
}
