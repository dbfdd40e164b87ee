package com.tuya.smart.scene.base.event;

/**
 * Hears the result of buying phone-call credits on the event bus.
 */
public interface PhoneBuyResultEvent {
    /**
     * Called with the purchase result posted on the bus.
     */
    void onEvent(unnamed.SceneToggleEvent event);
}
