/*
 * Declares a single onEvent callback that receives a NamedHolder.
 */
package com.tuya.smart.tuyaconfig.base.event;

import unnamed.NamedHolder;

public interface GatewayJumpEvent {
    void onEvent(NamedHolder holder);
}
