/*
 * Plain data holder for one row of the pairing success page, with no checks. Each field starts
 * null and each setter stores the value as given, so readers must allow for null.
 */
package com.tuya.smart.tuyaconfig.base.bean;

/**
 * A device on the pairing success page: activated (id, name, icon) or failed (its status and error code).
 */
public class DevConfigFacadeBean {
    /**
     * The success page uses this id as the key when it renames a device or puts it in a room.
     */
    private String devId;
    private String name;
    private String iconUrl;
    private String failStatus;
    private String errorCode;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    /**
     * The success page replaces the name after a rename succeeds.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getFailStatus() {
        return failStatus;
    }

    public void setFailStatus(String failStatus) {
        this.failStatus = failStatus;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
