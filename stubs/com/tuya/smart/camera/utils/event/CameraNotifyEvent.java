// Stand-in for the Tuya IPC utils' CameraNotifyEvent: written from its callers in this app.
package com.tuya.smart.camera.utils.event;

import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/** Receives camera events from the SDK event bus (TuyaSdk.getEventBus()). */
public interface CameraNotifyEvent {
    void onEventMainThread(CameraNotifyModel model);
}
