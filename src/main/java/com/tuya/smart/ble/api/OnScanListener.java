package com.tuya.smart.ble.api;

/**
 * What a Bluetooth scan (BleConfigService.startLeScan) reports.
 */
public interface OnScanListener {
    void onScanStart();

    void onNewDevice(ScanDeviceBean deviceBean);

    void onScanStop();

    void onScanOver();
}
