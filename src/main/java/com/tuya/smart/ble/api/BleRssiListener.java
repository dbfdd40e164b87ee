package com.tuya.smart.ble.api;

/**
 * The signal strength of a connected Bluetooth device.
 */
public interface BleRssiListener {
    void onResult(boolean success, int rssi);
}
