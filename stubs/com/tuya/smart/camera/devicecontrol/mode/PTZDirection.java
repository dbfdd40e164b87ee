// Stand-in for the Tuya camera SDK's PTZDirection: written from its callers in this app; the values are the ptz dp's.
package com.tuya.smart.camera.devicecontrol.mode;

public enum PTZDirection {
    UP("0"), RIGHT("2"), DOWN("4"), LEFT("6");

    private final String dpValue;

    PTZDirection(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
