// Stand-in for the inuker Bluetooth library's BleWriteResponse: written from its callers in this app.
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse {
    /** Code 0 is success. */
    void onResponse(int code);
}
