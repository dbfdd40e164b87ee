package com.tuya.smart.ble.api;

/**
 * The Bluetooth pairing module's scanner service (registered with ServiceLocator at the start).
 */
public abstract class BleConfigService {
    public abstract void startLeScan(boolean firstScan, OnScanListener listener);

    /**
     * Ends a scan begun with startLeScan.
     */
    public abstract void stopLeScan();

    /** A found device's name or state changed (ScanDeviceBean JSON). */
    public abstract void updateDeviceInfo(String scanDeviceJson);

    /** A pairing's progress: code 1 done, 2 failed. */
    public abstract void sendConfigProcess(String devId, String uuid, int code, String devName, String msg);

    // ---- panels: a Bluetooth device's firmware upgrade (an IFirmwareUpgrade) ----

    public abstract Object getFirmwareUpgradeBlePresenter(android.content.Context context, String devId);
}
