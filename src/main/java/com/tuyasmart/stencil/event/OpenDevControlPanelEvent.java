package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.DevControlPanelEventModel;

/**
 * Receives {@link DevControlPanelEventModel} from the event bus.
 */
public interface OpenDevControlPanelEvent {
    /**
     * The id is read with getGwId, though EventSender fills it with a devId.
     */
    void onEventMainThread(DevControlPanelEventModel event);
}
