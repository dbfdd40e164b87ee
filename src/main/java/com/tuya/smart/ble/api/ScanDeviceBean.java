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

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getConfigType() {
        return configType;
    }

    public String getProductId() {
        return productId;
    }

    public String getData() {
        return data;
    }
}
