package com.tuya.smart.scene.base.event;

/**
 * A subscriber of {@link unnamed.SceneRefreshEvent2} on the event bus.
 */
public interface SceneListUpdateEvent {
    /**
     * Called for each SceneRefreshEvent2 posted on the bus.
     */
    void onEvent(unnamed.SceneRefreshEvent2 event);
}
