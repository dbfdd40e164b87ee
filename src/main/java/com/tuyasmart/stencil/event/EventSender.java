package com.tuyasmart.stencil.event;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.event.type.ShareNewEventModel;

/**
 * Sends the app's news on the event bus.
 */
public class EventSender {

    /** The shared devices changed. */
    public static void updateSharedDeviceList() {
        TuyaSdk.getEventBus().post(new ShareNewEventModel());
    }
}
