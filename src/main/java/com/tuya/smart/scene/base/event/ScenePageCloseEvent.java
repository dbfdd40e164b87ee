package com.tuya.smart.scene.base.event;

/**
 * Hears that the scene editor's chooser pages are to close on the event bus.
 */
public interface ScenePageCloseEvent {
    /**
     * Called when the close event is posted on the bus.
     */
    void onEvent(unnamed.SceneCodeEvent event);
}
