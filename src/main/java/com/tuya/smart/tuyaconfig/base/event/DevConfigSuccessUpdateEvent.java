/*
 * Declares a single onEvent callback that takes an EmptyEvent.
 */
package com.tuya.smart.tuyaconfig.base.event;

import unnamed.EmptyEvent;

public interface DevConfigSuccessUpdateEvent {
    void onEvent(EmptyEvent event);
}
