package com.tuya.smart.scene.base.event;

/**
 * Hears the result of writing actions to their Zigbee gateways on the event bus.
 */
public interface ZigbeeValidateEvent {
    /**
     * Called with the write result posted on the bus.
     */
    void onEvent(unnamed.SceneTaskBundle event);
}
