package com.tuya.smart.scene.base.event;

/**
 * Hears the face conditions of a device on the event bus.
 */
public interface SceneFaceConditionsSendEvent {
    /**
     * Called with the device's conditions posted on the bus.
     */
    void onEvent(unnamed.SceneConditionsEvent event);
}
