package com.tuyasmart.stencil.event;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.event.type.DeviceConfigStatusEventModel;

/**
 * Posts the app's events on the event bus (TuyaSdk.getEventBus()).
 */
public class EventSender {

    public static void send(Object event) {
        TuyaSdk.getEventBus().post(event);
    }

    /** A pairing status (device found, bound, activated, failed) for the pairing pages. */
    public static void sendConfigDevStatus(DeviceConfigStatusEventModel model) {
        send(model);
    }
}
