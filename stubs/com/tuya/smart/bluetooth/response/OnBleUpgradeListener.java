// Stand-in for the Tuya BLE SDK's OnBleUpgradeListener: written from its callers in this app.
package com.tuya.smart.bluetooth.response;

/** A firmware upgrade: a(int) progress percent, a() success, a(code, msg) failure. */
public interface OnBleUpgradeListener {
    void a(int progress);

    void a();

    void a(String code, String msg);
}
