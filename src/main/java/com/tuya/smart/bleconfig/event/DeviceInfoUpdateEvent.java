package com.tuya.smart.bleconfig.event;

import unnamed.ScanDeviceEvent;

/**
 * A found Bluetooth device's information changed.
 */
public interface DeviceInfoUpdateEvent {
    /**
     * Receives the event each time a found device's information changes.
     */
    void onEvent(ScanDeviceEvent event);
}
