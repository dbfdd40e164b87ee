package com.tuya.smart.ipc.recognition.bean;

/**
 * A recognition record: when a camera of the home saw a face, its picture; and whether the list has it selected.
 */
public class FaceRecordBean {
    private long id;
    /**
     * Read as a plain number; this class fixes no unit.
     */
    private long time;
    private String path;
    private String devName;
    /**
     * Transient, so Java serialization skips it. The selection belongs to the list on screen, and
     * a new record starts unselected.
     */
    private transient boolean select;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
