// Stand-in for the Tuya BLE SDK's PairBean: written from its callers in this app.
package com.tuya.smart.bluetooth.bean;

/** What the link layer knows of a device it pairs or connects. */
public class PairBean {
    public String address;
    public int version;
    public String loginKey;
    public String devId;
    public boolean isPaired;
    public String uuid;
    public String productId;
    public String devName;
    public String dv;
    public String pv;
    public byte[] srand;
    /** The auth key a device not yet bound hands out in its info (a bound one keeps it). */
    public String authKey;

    /** The device is not bound yet: it registers and activates with the cloud, then takes a login key. */
    public boolean isNoConfig() {
        return authKey != null && !authKey.isEmpty();
    }
}
