package com.tuya.smart.ble.api;

/**
 * The Bluetooth pairing module's scanner service (registered with ServiceLocator by that module; absent until it lands).
 */
public abstract class BleConfigService {
    public abstract void startLeScan(boolean firstScan, OnScanListener listener);

    public abstract void stopLeScan();
}
