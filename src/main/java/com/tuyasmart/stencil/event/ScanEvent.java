package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.ScanEventModel;

/**
 * Receives {@link ScanEventModel} (a scanned code for the page that opened the scanner) from the event bus.
 */
public interface ScanEvent {
    /**
     * Check getSource: it carries the mark of the page the scan is meant for.
     */
    void onEvent(ScanEventModel event);
}
