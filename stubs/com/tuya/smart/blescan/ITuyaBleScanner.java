// Stand-in for the Tuya BLE scanner library's ITuyaBleScanner: written from its callers in this app.
package com.tuya.smart.blescan;

public interface ITuyaBleScanner {
    void addScanRequest(ScanRequest request);

    void stopScan();
}
