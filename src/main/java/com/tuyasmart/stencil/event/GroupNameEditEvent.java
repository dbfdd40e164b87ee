package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.GroupNameEditEventModel;

/**
 * Hears (on the event bus) that a group was renamed.
 */
public interface GroupNameEditEvent {
    /**
     * The model carries no group id, so the handler cannot tell which group was renamed.
     */
    void onEvent(GroupNameEditEventModel event);
}
