package com.tuya.smart.bleconfig.model;

import com.tuya.smart.ble.api.ScanDeviceBean;

import java.util.List;

/**
 * The BLE scan page's model: the found devices and their pairing.
 */
public interface IBLEConfigModel {
    /** Pairs one device (single BLE, or BLE + Wi-Fi). */
    void configDevice(ScanDeviceBean bean);

    /** Pairs the devices together (mesh) or the first one alone. */
    void configDevices(List<ScanDeviceBean> beans, String configType);

    /** Forgets the found devices. */
    void clearScanDevices();

    /** Starts the scan. */
    void startScan(boolean enable);

    /** The found devices. */
    List<ScanDeviceBean> getScanDevices();

    /** Marks the device as paired. */
    void markDeviceBound(String id);
}
