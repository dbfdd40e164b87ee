package com.tuya.smart.bleconfig.model;

import com.tuya.smart.ble.api.ScanDeviceBean;

import java.util.List;

/**
 * The BLE scan page's model: the found devices and their pairing.
 */
public interface IBLEConfigModel {
    /** Pairs one device (single BLE, or BLE + Wi-Fi). */
    void a(ScanDeviceBean bean);

    /** Pairs the devices together (mesh) or the first one alone. */
    void a(List<ScanDeviceBean> beans, String configType);

    /** Forgets the found devices. */
    void a();

    /** Starts the scan. */
    void a(boolean enable);

    /** The found devices. */
    List<ScanDeviceBean> b();

    /** Marks the device as paired. */
    void a(String id);
}
