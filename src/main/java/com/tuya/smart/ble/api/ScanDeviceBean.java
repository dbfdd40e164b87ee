/*
 * Plain holder of one scanned device, filled through setters. BleScanActivity shows the name in
 * its list and compares configType with BleConfigType type strings; isbind keeps an already bound
 * device out of the group paired together with a tapped one.
 */
package com.tuya.smart.ble.api;

/**
 * A Bluetooth device found by a scan.
 */
public class ScanDeviceBean {
    private String id;
    private String name;
    private String providerName;
    private String configType;
    private String productId;
    private String data;
    /**
     * getIsbind returns this field; it is false by default, so a bean whose bound state was never
     * set counts as unbound.
     */
    private boolean isbind;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getConfigType() {
        return configType;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean getIsbind() {
        return isbind;
    }

    public void setIsbind(boolean isbind) {
        this.isbind = isbind;
    }
}
