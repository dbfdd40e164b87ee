package com.tuya.smart.scene.base.event;

/**
 * Hears a value chosen for the scene (its cover) on the event bus.
 */
public interface UpdateEvent {
    /**
     * Called with the chosen value posted on the bus.
     */
    void onEventMainThread(unnamed.ActionMapHolder event);
}
