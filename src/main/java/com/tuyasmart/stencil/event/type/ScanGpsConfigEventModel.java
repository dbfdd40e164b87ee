package com.tuyasmart.stencil.event.type;

/**
 * A device uuid read by the scanner for the page that asked for it.
 */
public class ScanGpsConfigEventModel {
    private final String uuid;

    /**
     * Stored as given; a null or empty uuid is not rejected.
     */
    public ScanGpsConfigEventModel(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
