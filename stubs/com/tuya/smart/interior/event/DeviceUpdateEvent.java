// Stand-in for the Tuya SDK's DeviceUpdateEvent: written from its callers in this app.
package com.tuya.smart.interior.event;

import unnamed.DeviceStatusEvent;

public interface DeviceUpdateEvent {
    void onEventMainThread(DeviceStatusEvent event);
}
