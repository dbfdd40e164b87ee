// Stand-in for the Tuya camera SDK's NightStatusMode: written from its callers in this app; the values are the night
// vision dp's.
package com.tuya.smart.camera.devicecontrol.mode;

public enum NightStatusMode {
    AUTO("0"), CLOSE("1"), OPEN("2");

    private final String dpValue;

    NightStatusMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
