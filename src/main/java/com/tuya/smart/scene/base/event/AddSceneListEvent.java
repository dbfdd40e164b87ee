package com.tuya.smart.scene.base.event;

/**
 * Hears that the scene's actions were changed on the event bus.
 */
public interface AddSceneListEvent {
    /**
     * Called for each such event posted on the bus.
     */
    void onEvent(unnamed.TaskChangedEventModel event);
}
