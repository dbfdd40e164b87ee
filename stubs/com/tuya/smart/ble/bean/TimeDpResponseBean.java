// Stand-in for the Tuya BLE SDK's TimeDpResponseBean: written from its callers in this app.
package com.tuya.smart.ble.bean;

/** A dp report with its time (type 10, subType 133). */
public class TimeDpResponseBean {
    public int type;
    public int subType;
    public int dpTime;
    public BLEDpResponseBean dpResponseBean;
}
