package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.PersonalInfoEventModel;

/**
 * Receives {@link PersonalInfoEventModel} from the event bus.
 */
public interface PersonalInfoEvent {
    /**
     * The model is empty; it only signals that the info changed.
     */
    void onEvent(PersonalInfoEventModel event);
}
