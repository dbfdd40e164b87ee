// Stand-in for the Tuya BLE SDK's XResponse: written from its callers in this app.
package com.tuya.smart.bluetooth.sender;

/** A frame's delivery: a() written, a(Exception) failed. */
public interface XResponse {
    void a();

    void a(Exception exception);
}
