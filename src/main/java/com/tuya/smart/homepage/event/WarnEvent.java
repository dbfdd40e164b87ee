package com.tuya.smart.homepage.event;

import unnamed.WarnUpdateEventModel;

/**
 * The devices' warnings changed.
 */
public interface WarnEvent {
    /**
     * Called when any device's warnings change.
     */
    void onEvent(WarnUpdateEventModel event);
}
