package com.tuya.smart.ipc.recognition.bean;

/**
 * A face that waits to be confirmed: its id and picture.
 */
public class FacePhoto {
    private String id;
    /**
     * The face's picture; AddFaceModel shows one such photo on each pager page.
     */
    private String path;

    /**
     * The value AddFaceModel.getCurFaceItemId returns for the face on screen.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
