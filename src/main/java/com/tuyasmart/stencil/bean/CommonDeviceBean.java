package com.tuyasmart.stencil.bean;

/**
 * A device the cloud bound to the user.
 */
public class CommonDeviceBean {
    /**
     * The id the cloud bound; null until set, and nothing here checks its form.
     */
    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
