package com.tuya.smart.scene.base.event;

/**
 * A subscriber of {@link unnamed.NamedFlag} on the event bus.
 */
public interface FragmentUpdateDataEvent {
    /**
     * Called for each NamedFlag event posted on the bus.
     */
    void onEvent(unnamed.NamedFlag event);
}
