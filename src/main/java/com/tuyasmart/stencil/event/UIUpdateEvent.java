package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.UIUpdateEventModel;

/**
 * Hears (on the event bus) that a page's data changed and is to be shown again.
 */
public interface UIUpdateEvent {
    /**
     * EventSender.sendUIUpdateRequest builds it with type 909 for the scene pages.
     */
    void onEventMainThread(UIUpdateEventModel event);
}
