package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.MyDeviceListUpdateModel;

/**
 * Receives {@link MyDeviceListUpdateModel} from the event bus.
 */
public interface MyDeviceUpdateEvent {
    /**
     * The model is empty; it only signals that the list changed.
     */
    void onEventMainThread(MyDeviceListUpdateModel event);
}
