// Stand-in for the Tuya BLE SDK's NormalResponseBean: written from its callers in this app.
package com.tuya.smart.ble.bean;

/** A command's result: its type, its result code (0 ok), for an OTA request the OTA version and packet maximum. */
public class NormalResponseBean {
    private final int type;
    private final int data;
    private final int version;
    private final int maximum;

    public NormalResponseBean(int type, int data, int version, int maximum) {
        this.type = type;
        this.data = data;
        this.version = version;
        this.maximum = maximum;
    }

    public int getType() {
        return type;
    }

    public int getData() {
        return data;
    }

    public int getVersion() {
        return version;
    }

    public int getMaximum() {
        return maximum;
    }

    @Override
    public String toString() {
        return "NormalResponseBean{type=" + type + ", data=" + data + "}";
    }
}
