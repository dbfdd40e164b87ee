// Stand-in for the Tuya SDK's NetWorkStatusEvent (network state on the event bus): written from its callers in this app.
package com.tuya.smart.android.base.event;

public interface NetWorkStatusEvent {
    void onEvent(NetWorkStatusEventModel event);
}
