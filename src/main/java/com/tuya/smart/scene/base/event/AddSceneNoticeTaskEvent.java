package com.tuya.smart.scene.base.event;

/**
 * Hears that the scene's notification actions were changed on the event bus.
 */
public interface AddSceneNoticeTaskEvent {
    /**
     * Called for each such event posted on the bus.
     */
    void onEvent(unnamed.TaskReloadEventModel event);
}
