package com.tuya.smart.scene.base.event;

/**
 * Hears that the scene's actions changed on the event bus.
 */
public interface SceneTaskRefreshEvent {
    /**
     * Called for each such event posted on the bus.
     */
    void onEventMainThread(unnamed.SceneCountEvent event);
}
