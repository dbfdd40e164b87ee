// Stand-in for the Tuya SDK's message types: written from its callers in this app; the number is the cloud's message type.
package com.tuya.smart.sdk.bean.message;

public enum MessageType {
    MSG_REPORT(1), MSG_FAMILY(2), MSG_NOTIFY(3);

    private final int type;

    MessageType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
