package com.tuya.smart.panelapi;

import com.tuyasmart.stencil.event.type.ScanEventModel;

/**
 * The device panel module's service: a panel that opened the scanner gets the scanned code back.
 * Looked up through ServiceLocator; no panel module registers it here.
 */
public abstract class AbsPanelService {
    /**
     * Declared abstract so callers need no compile-time link to the panel module that implements
     * it.
     */
    public abstract void sendScanResult(ScanEventModel eventModel);
}
