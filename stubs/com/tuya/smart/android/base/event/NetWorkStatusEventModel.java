// Stand-in for the Tuya SDK's NetWorkStatusEventModel (network state on the event bus): written from its callers in this app.
package com.tuya.smart.android.base.event;

public class NetWorkStatusEventModel {
    private final boolean available;

    public NetWorkStatusEventModel(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }
}
