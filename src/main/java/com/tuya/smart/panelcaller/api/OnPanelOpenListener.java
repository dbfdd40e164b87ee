package com.tuya.smart.panelcaller.api;

/**
 * Told when a device's panel is opened.
 */
public interface OnPanelOpenListener {
    /**
     * homeId is 0 when no family service is found at the time the panel opens.
     */
    void onPanelOpen(String devId, long homeId);
}
