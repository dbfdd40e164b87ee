package com.tuya.smart.ble.api;

/**
 * The Bluetooth pairing module's scanner service (registered with ServiceLocator by that module; absent until it lands).
 */
public abstract class BleConfigService {
    public abstract void startLeScan(boolean firstScan, OnScanListener listener);

    public abstract void stopLeScan();

    // ---- panels: a Bluetooth device's firmware upgrade (an IFirmwareUpgrade) ----

    public abstract Object getFirmwareUpgradeBlePresenter(android.content.Context context, String devId);
}
