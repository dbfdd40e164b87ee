package com.tuyasmart.stencil.event;

/**
 * Hears the phone's location on the event bus.
 */
public interface LocationUpdateEvent {
    /**
     * The location inside is stored as given; the model does not check it for null.
     */
    void onEvent(com.tuyasmart.stencil.event.type.LocationEventModel event);
}
