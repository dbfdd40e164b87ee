package com.tuya.smart.tuyaconfig.base.event;

import unnamed.ConfigTypeEvent;

/**
 * Hears a switch of the pairing mode (EZ, AP, QC...).
 */
public interface WifiChoosePageEvent {
    /**
     * Called for each switch of the pairing mode.
     */
    void onEvent(ConfigTypeEvent event);
}
