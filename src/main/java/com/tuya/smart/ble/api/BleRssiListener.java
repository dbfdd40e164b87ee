package com.tuya.smart.ble.api;

/**
 * Gets a Bluetooth device's signal strength.
 */
public interface BleRssiListener {
    void onResult(boolean success, int rssi);
}
