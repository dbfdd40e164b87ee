package com.tuya.smart.panel.base.bean;

/**
 * The name of a device's link of a type.
 */
public class LinkInfoBean {
    public String devId;
    /**
     * Tells which of devId's links the name belongs to.
     */
    public String type;
    public String name;
}
