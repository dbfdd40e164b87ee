// Stand-in for the Tuya BLE SDK's ExtTypeResponseBean: written from its callers in this app.
package com.tuya.smart.ble.bean;

/** A request of the device (type 10): subType 129 time, 130 time zone, 132 data channel, 133 a timed dp. */
public class ExtTypeResponseBean {
    public int type;
    public int subType;
}
