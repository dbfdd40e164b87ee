package com.tuya.smart.scene.base.event;

/**
 * Hears that the scene's conditions changed on the event bus.
 */
public interface SceneConditionRefreshEvent {
    /**
     * Called for each such event posted on the bus.
     */
    void onEvent(unnamed.SceneIndexEvent event);
}
