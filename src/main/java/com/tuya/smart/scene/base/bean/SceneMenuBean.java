package com.tuya.smart.scene.base.bean;

import java.io.Serializable;

/**
 * A scene as a list row knows it: its id.
 */
public class SceneMenuBean implements Serializable {
    /**
     * SmartSceneBean sets and reads its scene id through this field.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
