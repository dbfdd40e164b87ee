package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.DevRelinkEventModel;

/**
 * Receives {@link DevRelinkEventModel} from the event bus.
 */
public interface DeviceRelinkEvent {
    /**
     * Only the device id comes with it; the model does not check it for null.
     */
    void onEvent(DevRelinkEventModel event);
}
