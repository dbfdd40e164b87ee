package com.tuya.smart.ipc.recognition.bean;

/**
 * A face of the home as the cloud lists it: its id, name (empty until named), picture, kind (0 known, 1 stranger)
 * and the picture's encryption key.
 */
public class AquaintanceFaceBean {
    /**
     * Values are kept as given, with nothing checked or defaulted. An absent type reads as 0, the
     * known kind, and absent strings stay null.
     */
    private String id;
    private String name;
    private String path;
    private int type;
    private String encryption;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEncryption() {
        return encryption;
    }

    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }
}
