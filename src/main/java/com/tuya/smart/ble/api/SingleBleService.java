package com.tuya.smart.ble.api;

/**
 * The single-Bluetooth-device module's service (registered with ServiceLocator by that module; absent until it lands).
 */
public abstract class SingleBleService {
    /** The device's control object (an ITuyaDevice). */
    public abstract Object getTuyaBleDevice(String devId);

    // ---- panels: a single Bluetooth device's state for its panel ----

    /** 10 not connected, 11 connecting, 12 online. */
    public abstract int queryOnlineStatus(String devId);

    public abstract void addScanLinkTaskIds(String devIdsJson);

    /** The device's data points (a JSON object) as last reported. */
    public abstract String getDeviceAllDps(String devId);

    public abstract void readBleRssi(String devId, BleRssiListener listener);
}
