// Stand-in for the Tuya SDK's TimerTypeEnum (whose timers: a device, a mesh device, a group, a mesh group): written from its callers in this app.
package com.tuya.smart.home.sdk.constant;

public enum TimerTypeEnum {
    DEVICE,
    MESH,
    DEVICE_GROUP,
    MESH_GROUP
}
