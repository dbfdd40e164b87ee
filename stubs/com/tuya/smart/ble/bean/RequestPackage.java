// Stand-in for the Tuya BLE SDK's RequestPackage: written from its callers in this app.
package com.tuya.smart.ble.bean;

/** One frame the phone writes. */
public class RequestPackage {
    private final byte[] data;

    public RequestPackage(byte[] data) {
        this.data = data;
    }

    /** An empty frame of the size, to fill. */
    public RequestPackage(int size) {
        this(new byte[size]);
    }

    public byte[] getData() {
        return data;
    }
}
