// Stand-in for the Tuya BLE SDK's NormalResponseSecretBean: written from its callers in this app.
package com.tuya.smart.ble.bean;

/** A command's result sent encrypted. */
public class NormalResponseSecretBean {
    private final int type;
    private final byte[] data;

    public NormalResponseSecretBean(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }
}
