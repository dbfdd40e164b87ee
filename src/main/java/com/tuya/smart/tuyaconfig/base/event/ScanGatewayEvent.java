/*
 * Declares a single onEvent callback that receives a GwInfoListEvent.
 */
package com.tuya.smart.tuyaconfig.base.event;

import unnamed.GwInfoListEvent;

public interface ScanGatewayEvent {
    void onEvent(GwInfoListEvent gwInfoListEvent);
}
