package com.tuya.smart.scan.bean;

/**
 * A scanned product with where it came from ("oem": the cloud's decode of a device's QR code).
 */
public class DeviceTypeBeanWrapper {
    /**
     * Fixed at construction.
     */
    private final DeviceTypeBean typeBean;
    /**
     * Null until setType is called.
     */
    private String type;

    public DeviceTypeBeanWrapper(DeviceTypeBean typeBean) {
        this.typeBean = typeBean;
    }

    public DeviceTypeBean getTypeBean() {
        return typeBean;
    }

    public void setType(String type) {
        this.type = type;
    }
}
