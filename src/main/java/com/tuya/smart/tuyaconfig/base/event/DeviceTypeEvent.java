package com.tuya.smart.tuyaconfig.base.event;

import unnamed.DeviceTypeHolder;

/**
 * Hears a device type chosen elsewhere (e.g. from the scanner) to be paired.
 */
public interface DeviceTypeEvent {
    /**
     * Called with the holder of the type that was chosen; the pairing that follows is for that
     * type.
     */
    void onEvent(DeviceTypeHolder holder);
}
