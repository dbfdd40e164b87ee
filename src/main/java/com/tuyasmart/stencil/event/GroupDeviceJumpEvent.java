package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.GroupDeviceJumpEventModel;

/**
 * Receives {@link GroupDeviceJumpEventModel} from the event bus.
 */
public interface GroupDeviceJumpEvent {
    /**
     * The group id comes as a primitive long, so it is never null here.
     */
    void onEvent(GroupDeviceJumpEventModel event);
}
