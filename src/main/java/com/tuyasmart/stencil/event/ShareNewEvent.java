package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.ShareNewEventModel;

/**
 * Hears (on the event bus) that the shared devices changed.
 */
public interface ShareNewEvent {
    /**
     * Sent by EventSender.updateSharedDeviceList with an empty model.
     */
    void onEvent(ShareNewEventModel event);
}
