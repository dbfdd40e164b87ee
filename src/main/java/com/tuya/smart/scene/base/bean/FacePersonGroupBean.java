package com.tuya.smart.scene.base.bean;

/**
 * A group of known faces.
 */
public class FacePersonGroupBean implements java.io.Serializable {
    private String id;
    private String name;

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
}
