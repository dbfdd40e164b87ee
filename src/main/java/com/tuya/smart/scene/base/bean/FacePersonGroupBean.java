package com.tuya.smart.scene.base.bean;

/**
 * A face person of the home, a group of them, or the strangers: its id, name and type (PERSON, GROUP, STRANGER).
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

    /**
     * Holds PERSON, GROUP or STRANGER as a plain string. The setter does not check the value.
     */
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
