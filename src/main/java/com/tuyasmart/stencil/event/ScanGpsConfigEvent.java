package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.ScanGpsConfigEventModel;

/**
 * Hears (on the event bus) the device uuid that the scanner read for the page that asked for it.
 */
public interface ScanGpsConfigEvent {
    /**
     * Only the uuid comes with it; unlike ScanEventModel there is no source mark.
     */
    void onEvent(ScanGpsConfigEventModel event);
}
