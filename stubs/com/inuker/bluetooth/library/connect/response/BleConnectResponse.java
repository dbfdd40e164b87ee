// Stand-in for the inuker Bluetooth library's BleConnectResponse: written from its callers in this app.
package com.inuker.bluetooth.library.connect.response;

public interface BleConnectResponse {
    /** Code 0 is success. */
    void onResponse(int code, com.inuker.bluetooth.library.model.BleGattProfile profile);
}
