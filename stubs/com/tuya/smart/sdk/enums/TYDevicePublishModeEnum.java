// Stand-in for the Tuya SDK's TYDevicePublishModeEnum (how dps are sent): written from its callers in this app.
package com.tuya.smart.sdk.enums;

public enum TYDevicePublishModeEnum {
    TYDevicePublishModeLocal,
    TYDevicePublishModeInternet,
    TYDevicePublishModeAuto
}
