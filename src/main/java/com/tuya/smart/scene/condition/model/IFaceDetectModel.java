package com.tuya.smart.scene.condition.model;

/**
 * The face person groups of the current home (4369 with them).
 */
public interface IFaceDetectModel {
    /**
     * The groups come back as message 4369, not as a return value.
     */
    void queryFacePersonGroups();
}
