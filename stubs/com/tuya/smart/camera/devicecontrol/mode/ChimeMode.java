// Stand-in for the Tuya camera SDK's ChimeMode: written from its callers in this app; the values are the chime dp's.
package com.tuya.smart.camera.devicecontrol.mode;

public enum ChimeMode {
    NONE("0"), MECHIANEL("1"), DIGITAL("2"), WITHOUT("3");

    private final String dpValue;

    ChimeMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
