package com.tuyasmart.stencil.bean;

/**
 * A virtual (experience) device the cloud added to the home.
 */
public class DevVirtualAdd {
    /**
     * Id of the added virtual device; null until set and never checked here.
     */
    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
