// Stand-in for the Tuya BLE SDK's ConfigDevResp: written from its callers in this app.
package com.tuya.smart.interior.config.bean;

/** The devices a pairing token activated. */
public class ConfigDevResp {
    private java.util.List<String> successDevices;

    public java.util.List<String> getSuccessDevices() {
        return successDevices;
    }

    public void setSuccessDevices(java.util.List<String> successDevices) {
        this.successDevices = successDevices;
    }
}
