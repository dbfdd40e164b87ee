package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.AddUserEventModel;

/**
 * Hears (on the event bus) that a user was added to a share.
 */
public interface AddUserEvent {
    /**
     * The model is empty; its arrival is the whole news.
     */
    void onEvent(AddUserEventModel event);
}
