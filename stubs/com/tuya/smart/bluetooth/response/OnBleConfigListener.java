// Stand-in for the Tuya BLE SDK's OnBleConfigListener: written from its callers in this app.
package com.tuya.smart.bluetooth.response;

/** A pairing's end: a(devId, uuid, name) success, a(..., code, msg) error, a(..., otaOver) disconnected. */
public interface OnBleConfigListener {
    void a(String devId, String uuid, String devName);

    void a(String devId, String uuid, String devName, String code, String msg);

    void a(String devId, String uuid, String devName, boolean isOtaOver);
}
