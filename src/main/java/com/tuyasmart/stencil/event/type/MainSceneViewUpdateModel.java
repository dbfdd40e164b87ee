package com.tuyasmart.stencil.event.type;

/**
 * Event: the main scene view is to be updated (its type says how).
 */
public class MainSceneViewUpdateModel {
    private final int type;

    /**
     * Stored as given; nothing limits its range.
     */
    public MainSceneViewUpdateModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
