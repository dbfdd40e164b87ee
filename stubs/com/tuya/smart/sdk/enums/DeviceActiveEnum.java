// Stand-in for the Tuya SDK's kinds of devices found on the LAN: written from its callers in this app.
package com.tuya.smart.sdk.enums;

public enum DeviceActiveEnum {
    WIFI
}
