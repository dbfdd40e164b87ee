package com.tuyasmart.stencil.event;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.event.type.DeviceConfigStatusEventModel;
import com.tuyasmart.stencil.event.type.ShareNewEventModel;

/**
 * Sends the app's news on the event bus.
 */
public class EventSender {

    /** The shared devices changed. */
    public static void updateSharedDeviceList() {
        TuyaSdk.getEventBus().post(new ShareNewEventModel());
    }

    public static void send(Object event) {
        TuyaSdk.getEventBus().post(event);
    }

    /** A pairing status (device found, bound, activated, failed) for the pairing pages. */
    public static void sendConfigDevStatus(DeviceConfigStatusEventModel model) {
        send(model);
    }
}
