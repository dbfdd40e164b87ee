// Stand-in for the Tuya camera SDK's PIRMode: written from its callers in this app; the values are the PIR dp's.
package com.tuya.smart.camera.devicecontrol.mode;

public enum PIRMode {
    CLOSE("0"), LOW("1"), MID("2"), HIGH("3");

    private final String dpValue;

    PIRMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
