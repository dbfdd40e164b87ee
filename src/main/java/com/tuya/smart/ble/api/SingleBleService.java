package com.tuya.smart.ble.api;

/**
 * The single-Bluetooth-device module's service (registered with ServiceLocator at the start).
 */
public abstract class SingleBleService {
    /** The device's control object (an ITuyaDevice). */
    public abstract Object getTuyaBleDevice(String devId);

    /** A found single-BLE device as ScanDeviceBean JSON, or null when the scan record is not one. */
    public abstract String scanFilter(byte[] scanRecord, String name, String address);

    /** A found BLE + Wi-Fi device as ScanDeviceBean JSON, or null when the scan record is not one. */
    public abstract String scanWifiFilter(byte[] scanRecord, String name, String address);

    /** Pairs the single-BLE device into the home; the result comes as a ConfigProcessEvent2. */
    public abstract void startConfig(long homeId, String uuid);

    /** Hands the Wi-Fi to the BLE + Wi-Fi device over Bluetooth; the result comes as a ConfigProcessEvent2. */
    public abstract void startWifiConfig(String uuid, String ssid, String password, String token);

    /**
     * Stops a Wi-Fi handover begun with startWifiConfig.
     */
    public abstract void stopWifiConfig();

    /** 10 offline, 11 connecting, 12 connected. */
    public abstract int queryOnlineStatus(String devId);

    /** Connects to the paired devices of the JSON id list as they are found. */
    public abstract void addScanLinkTaskIds(String devIdsJson);

    /**
     * The answer comes through the listener, not as a return value.
     */
    public abstract void readBleRssi(String devId, BleRssiListener listener);

    /** The device's dps as JSON. */
    public abstract String getDeviceAllDps(String devId);
}
