package com.tuya.smart.scenewidget.bean;

/**
 * A widget tap's command: the scene to run.
 */
public class ShortcutCommandBean implements java.io.Serializable {
    /**
     * Matches the "id" key the widget grid writes into a tap's command JSON.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
