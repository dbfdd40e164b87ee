package com.tuya.smart.homepage.event;

import unnamed.DpEvent;
import unnamed.DpPanelConfig;

/**
 * The Home tab's taps on a row's switch or functions, as they come over the event bus.
 */
public interface DpControlEvent {
    /**
     * Overloaded by event type, so each kind of event reaches its own method.
     */
    void onEvent(DpEvent event);

    void onEvent(DpPanelConfig config);
}
