// Stand-in for the Tuya BLE scanner library's LeScanResponse: written from its callers in this app.
package com.tuya.smart.blescan;

/** What a scan request reports, on the main thread. */
public interface LeScanResponse {
    void onScanStart();

    void onScanCancel();

    void onScanStop();

    void onDeviceFounded(ScanLeBean result);
}
