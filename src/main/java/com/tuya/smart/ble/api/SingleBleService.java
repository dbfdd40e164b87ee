package com.tuya.smart.ble.api;

/**
 * The single-Bluetooth-device module's service (registered with ServiceLocator by that module; absent until it lands).
 */
public abstract class SingleBleService {
    /** The device's control object (an ITuyaDevice). */
    public abstract Object getTuyaBleDevice(String devId);
}
