// Stand-in for the Tuya BLE SDK's OnBleNotifyListener: written from its callers in this app.
package com.tuya.smart.bluetooth.response;

/** The device's dp reports (a JSON object). */
public interface OnBleNotifyListener {
    void a(String dpsJson);
}
