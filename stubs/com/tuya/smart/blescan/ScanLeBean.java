// Stand-in for the Tuya BLE scanner library's ScanLeBean: written from its callers in this app.
package com.tuya.smart.blescan;

/** One advertisement heard by a scan. */
public class ScanLeBean {
    public byte[] scanRecord;
    public String name;
    public String address;
    public int rssi;
}
