// Stand-in for the Tuya IPC utils' CameraEventSender: written from its callers in this app.
package com.tuya.smart.camera.utils.event;

import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.TuyaSdk;

/** Posts camera events to the SDK event bus, where the camera models and control boards listen. */
public class CameraEventSender {

    public static void sendSuccessEvent(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction, int senderId) {
        sendSuccessEvent(devId, action, subAction, null, senderId);
    }

    public static void sendSuccessEvent(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction, Object obj, int senderId) {
        TuyaSdk.getEventBus().post(new CameraNotifyModel(devId, action, subAction, CameraNotifyModel.STATUS_SUCCESS, obj, null, null, senderId));
    }

    public static void sendFailEvent(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction, String errorCode, String errorMsg, int senderId) {
        TuyaSdk.getEventBus().post(new CameraNotifyModel(devId, action, subAction, CameraNotifyModel.STATUS_FAILURE, null, errorCode, errorMsg, senderId));
    }
}
