// Stand-in for the inuker Bluetooth library's BleReadRssiResponse: written from its callers in this app.
package com.inuker.bluetooth.library.connect.response;

public interface BleReadRssiResponse {
    /** Code 0 is success. */
    void onResponse(int code, Integer rssi);
}
