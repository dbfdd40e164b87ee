package com.tuya.smart.ble.api;

/**
 * Who found a Bluetooth device (single device or mesh) and how it joins (alone or together with others).
 */
public enum BleConfigType {
    /**
     * PROVIDER_ values name who found the device; CONFIG_TYPE_ values say how it joins.
     */
    PROVIDER_SINGLE_BLE("single_ble"),
    PROVIDER_MESH("mesh"),
    CONFIG_TYPE_SINGLE("single"),
    CONFIG_TYPE_TOGETHER("together"),
    CONFIG_TYPE_SIG_TOGETHER("sig_together"),
    CONFIG_TYPE_WIFI("wifi");

    /**
     * The string that ScanDeviceBean.getConfigType is compared with, e.g. "single".
     */
    private final String type;

    BleConfigType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
