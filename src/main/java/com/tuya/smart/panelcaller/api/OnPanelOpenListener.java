package com.tuya.smart.panelcaller.api;

/**
 * Told when a device's panel is opened.
 */
public interface OnPanelOpenListener {
    void a(String devId, long homeId);
}
