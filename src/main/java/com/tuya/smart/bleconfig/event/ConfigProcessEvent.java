package com.tuya.smart.bleconfig.event;

import unnamed.ConfigProcessEvent2;

/**
 * A Bluetooth pairing's progress (success or failure).
 */
public interface ConfigProcessEvent {
    /**
     * Receives each progress event of a pairing, success and failure alike.
     */
    void onEvent(ConfigProcessEvent2 event);
}
