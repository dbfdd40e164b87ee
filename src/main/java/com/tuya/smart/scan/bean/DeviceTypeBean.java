package com.tuya.smart.scan.bean;

/**
 * A product as the cloud describes it to the scanner: its pairing capability and category, and for a scanned
 * device its uuid (QR-code devices) or id (NB-IoT devices).
 */
public class DeviceTypeBean {
    /**
     * No field is checked or defaulted. Every String may be null, and capability is 0 until set.
     */
    private String pid;
    private String name;
    private String category;
    private int capability;
    /**
     * Kept as Object, so whatever value is set passes through unchanged.
     */
    private Object display;
    private String uuid;
    private String id;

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

    public Object getDisplay() {
        return display;
    }

    public void setDisplay(Object display) {
        this.display = display;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
