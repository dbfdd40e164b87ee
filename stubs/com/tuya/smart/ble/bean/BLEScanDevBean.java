// Stand-in for the Tuya BLE SDK's BLEScanDevBean (a single-BLE device heard by a scan): written from its callers in this app.
package com.tuya.smart.ble.bean;

public class BLEScanDevBean {
    public boolean isTuyaDevice;
    public String devUuId;
    public String deviceName;
    public String productId;
    public int deviceType;
    public String address;
    public boolean isBind;
    public int version;
}
