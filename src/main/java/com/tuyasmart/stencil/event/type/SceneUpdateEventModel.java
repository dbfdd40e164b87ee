package com.tuyasmart.stencil.event.type;

/**
 * Event: the scene list was read again (the scenes, if given).
 */
public class SceneUpdateEventModel {
    /**
     * Null when the event carries no scenes, so receivers must check before reading it.
     */
    private final Object data;

    public SceneUpdateEventModel(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
