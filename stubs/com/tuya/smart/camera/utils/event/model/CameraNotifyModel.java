// Stand-in for the Tuya IPC utils' CameraNotifyModel: written from its callers in this app.
package com.tuya.smart.camera.utils.event.model;

/** One camera event on the SDK event bus: what happened (action, sub-action), and how (status 1 success, 2 failure). */
public class CameraNotifyModel {

    public enum ACTION {
        CONNECT, SESSION, PREVIEW, PLAYBACK_DATA, RECORD_OPERATION, RECORD_RESULT, SNAP_OPERATION, TALK_OPERATION,
        TALK_RESULT, MUTE_SET, SDCARD, SDCARD_RECORD_SWITCH, RECORD_MODEL, MOTION_MONITOR, MOTION_TRACKING, PIR, SLEEP,
        FIRMWARE_UPGRADE, DEVICE_REMOVE, DEVICE_UPDATE, DEVICE_STATUS, NETWORK_STATUS, WIFI_SIGNAL, BULB, CHIME_SIGNAL,
        ELECTRIC, ELECTRIC_MODE, WIRELESS_AWAKE, CLOUD_VIDEO, FRAME_DATA, IFRAME, TOCO_CONFIG, TOCO_SET_DEVICE_VOLUME,
        TALK, SNAP, RECORD, DOORBELL
    }

    public enum SUB_ACTION {
        START, STOP, PAUSE, RESUME, OVER, NONE, REQUEST_DAY_DATE, REQUEST_MONTH_DATE, REQUEST_STATUS, REQUEST_STORAGE,
        SDCARD_STATUS, FORMAT, UMOUNT, PROGRESS, RECORD_NATIVE, MOTION_SCREEN_SETTING, ALL_TIME, TIME_PIECE, VIDEO_INFO,
        SET_STATUS, CONTROLBORAD_STOP_PLAY, CONTROLBORAD_START_PLAY, CONTROLBORAD_STOP_PLAYBACK, CONTROLBORAD_REQUEST_DAY
    }

    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILURE = 2;

    private final String devId;
    private final ACTION action;
    private final SUB_ACTION subAction;
    private final int status;
    private final Object obj;
    private final String errorCode;
    private final String errorMsg;
    private final int senderId;

    public CameraNotifyModel(String devId, ACTION action, SUB_ACTION subAction, int status, Object obj,
                             String errorCode, String errorMsg, int senderId) {
        this.devId = devId;
        this.action = action;
        this.subAction = subAction;
        this.status = status;
        this.obj = obj;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.senderId = senderId;
    }

    public String getDevId() {
        return devId;
    }

    public ACTION getAction() {
        return action;
    }

    public SUB_ACTION getSubAction() {
        return subAction;
    }

    public int getStatus() {
        return status;
    }

    public Object getObj() {
        return obj;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getSenderId() {
        return senderId;
    }
}
