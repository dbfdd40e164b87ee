package com.tuya.smart.bleconfig.view;

import com.tuya.smart.ble.api.ScanDeviceBean;

import java.util.List;

/**
 * The BLE scan page (route "bleScan").
 */
public interface IBLEScanView {
    /**
     * Adds one found device to the shown list.
     */
    void addScanDeviceBean(ScanDeviceBean bean);

    /**
     * Replaces the shown list with these devices.
     */
    void updateList(List<ScanDeviceBean> beans);

    /** True when Bluetooth is on; else asks the user to switch it on. */
    boolean checkAndOpenBle();
}
