package com.tuya.smart.ipc.recognition.bean;

/**
 * A recognition record of the home's list: a record with the name of the face seen.
 */
public class FaceRecordAllBean extends FaceRecordBean {
    /**
     * The face's name; the base record carries only the camera's name.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
