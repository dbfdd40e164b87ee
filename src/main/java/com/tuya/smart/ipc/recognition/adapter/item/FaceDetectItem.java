package com.tuya.smart.ipc.recognition.adapter.item;

/**
 * A face in a face list: its id, name, picture (aver), kind (0 known, 1 stranger) and whether it is selected.
 */
public class FaceDetectItem implements java.io.Serializable {

    /** A face's state in a list: not chosen, or selected for deletion. */
    public enum STATUS {
        /**
         * FaceDetectAdapter flips a face between these two states on click in delete mode.
         */
        UNDERMINED, DELETED_SELECTED
    }

    /**
     * Only the state changes after construction. Every other field is fixed.
     */
    private final String name;
    private final String aver;
    private STATUS status;
    private final String id;
    private final int type;
    private final String encryption;

    public FaceDetectItem(String name, String aver, STATUS status, String id, int type, String encryption) {
        this.name = name;
        this.aver = aver;
        this.status = status;
        this.id = id;
        this.type = type;
        this.encryption = encryption;
    }

    public String getName() {
        return name;
    }

    public String getAver() {
        return aver;
    }

    public STATUS getStatus() {
        return status;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
