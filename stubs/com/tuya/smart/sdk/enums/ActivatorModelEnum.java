// Stand-in for the Tuya SDK's ActivatorModelEnum: written from its callers in this app.
package com.tuya.smart.sdk.enums;

/** The ways a device joins the network: EZ (smart config), AP (the device's hotspot), QR (a QR-code device). */
public enum ActivatorModelEnum {
    TY_EZ, TY_AP, TY_QR
}
