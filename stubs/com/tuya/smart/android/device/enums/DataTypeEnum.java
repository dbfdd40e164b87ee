// Stand-in for the Tuya SDK's DataTypeEnum (a data point's transport type): written from its callers in this app.
package com.tuya.smart.android.device.enums;

public enum DataTypeEnum {
    OBJ("obj"), RAW("raw");

    private final String type;

    DataTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
