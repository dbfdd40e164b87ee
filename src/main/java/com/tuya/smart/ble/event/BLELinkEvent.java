package com.tuya.smart.ble.event;

import unnamed.BleLinkStateEvent;

/**
 * Hears the BLE devices' link state.
 */
public interface BLELinkEvent {
    void onEvent(BleLinkStateEvent event);
}
