package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.DeviceConfigStatusEventModel;

/**
 * Hears (on the event bus, on the main thread) how a device's pairing goes.
 */
public interface DeviceConfigStatusEvent {
    /**
     * Check getStatus first: devId is null on a failure, and the error fields are null otherwise.
     */
    void onEventMainThread(DeviceConfigStatusEventModel eventModel);
}
