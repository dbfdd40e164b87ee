package com.tuya.smart.ipc.recognition.adapter.item;

/**
 * A face in a face list: its id, name and picture.
 */
public class FaceDetectItem implements java.io.Serializable {
    private final String name;
    private final String path;
    private final long id;

    public FaceDetectItem(String name, String path, long id) {
        this.name = name;
        this.path = path;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getId() {
        return id;
    }
}
