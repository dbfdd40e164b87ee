package com.tuya.smart.panel.base.bean;

/**
 * A device linked to another one (its parent).
 */
public class DevLinkBean {
    public String devId;
    public String name;
    /**
     * The devId of the device this one is linked to.
     */
    public String parentId;

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }
}
