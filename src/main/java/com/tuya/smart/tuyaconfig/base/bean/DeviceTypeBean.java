/*
 * Plain data holder for one catalog product, filled field by field through its setters with no
 * checks. Every reference field starts null and capability starts at 0.
 */
package com.tuya.smart.tuyaconfig.base.bean;

/**
 * A product in the add-device catalog: its name, icon, category, pairing capability and link modes, and the texts of its pairing pages (display).
 */
public class DeviceTypeBean {
    private String pid;
    private String name;
    private String icon;
    private String category;
    /**
     * Stored as a bare int; this class reads no bits or values from it.
     */
    private int capability;
    /**
     * The list is kept as given, not copied, so changes made through the list returned by
     * getLinkModes show in this bean.
     */
    private java.util.List<Integer> linkModes;
    private String networkMethod;
    /**
     * Null until setDisplay is called, so callers that read a page text must check it first.
     */
    private DeviceTypeConfigBean display;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getCapability() {
        return capability;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }

    public java.util.List<Integer> getLinkModes() {
        return linkModes;
    }

    public void setLinkModes(java.util.List<Integer> linkModes) {
        this.linkModes = linkModes;
    }

    public String getNetworkMethod() {
        return networkMethod;
    }

    public void setNetworkMethod(String networkMethod) {
        this.networkMethod = networkMethod;
    }

    public DeviceTypeConfigBean getDisplay() {
        return display;
    }

    public void setDisplay(DeviceTypeConfigBean display) {
        this.display = display;
    }
}
