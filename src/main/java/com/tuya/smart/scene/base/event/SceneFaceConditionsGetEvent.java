package com.tuya.smart.scene.base.event;

/**
 * Hears a request for a device's face conditions on the event bus.
 */
public interface SceneFaceConditionsGetEvent {
    /**
     * Called with the request posted on the bus.
     */
    void onEvent(unnamed.SceneNameEvent event);
}
