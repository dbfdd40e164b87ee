/*
 * Immutable event that EventSender.sendDevControlPanelOpenedEvent builds from a device id, which
 * is stored here as gwId.
 */
package com.tuyasmart.stencil.event.type;

/**
 * Open a device's panel.
 */
public class DevControlPanelEventModel {
    private final String gwId;

    public DevControlPanelEventModel(String gwId) {
        this.gwId = gwId;
    }

    public String getGwId() {
        return gwId;
    }
}
