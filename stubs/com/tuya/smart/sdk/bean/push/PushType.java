// Stand-in for the Tuya SDK's PushType: written from its callers in this app.
package com.tuya.smart.sdk.bean.push;

public enum PushType {
    PUSH_ALARM,
    PUSH_FAMILY,
    PUSH_NOTIFY
}
