package com.tuyasmart.stencil.event;

/**
 * Hears a chosen place on the event bus.
 */
public interface PlaceChooseEvent {
    /**
     * The place is read with getBean; placeChoose passes it in as given.
     */
    void onEvent(com.tuyasmart.stencil.event.type.PlaceChooseEventModel event);
}
