/*
 * Immutable pairing-status event. Its constructor is private, so it can be created only through
 * the four static factories. Each factory fixes the status code and fills only the fields that
 * apply to that status. EventSender.sendConfigDevStatus posts it on the event bus.
 */
package com.tuyasmart.stencil.event.type;

import com.tuya.smart.sdk.enums.ActivatorModelEnum;

/**
 * A pairing status: 1 activated, 2 failed, 3 bound to the account, 4 found.
 */
public class DeviceConfigStatusEventModel {
    private final int status;
    private final ActivatorModelEnum mode;
    private final String devId;
    private final String errorCode;
    private final String error;

    /**
     * Keeping the constructor private ensures that status codes and field combinations come only
     * from the factories below.
     */
    private DeviceConfigStatusEventModel(int status, ActivatorModelEnum mode, String devId, String errorCode, String error) {
        this.status = status;
        this.mode = mode;
        this.devId = devId;
        this.errorCode = errorCode;
        this.error = error;
    }

    public static DeviceConfigStatusEventModel configSuccess(ActivatorModelEnum mode, String devId) {
        // For example, configSuccess(mode, "d1") yields status 1 with devId "d1" and with
        // errorCode and error both null.
        return new DeviceConfigStatusEventModel(1, mode, devId, null, null);
    }

    public static DeviceConfigStatusEventModel configFailure(ActivatorModelEnum mode, String errorCode, String error) {
        // A failure carries no device id, so getDevId returns null whenever the status is 2.
        return new DeviceConfigStatusEventModel(2, mode, null, errorCode, error);
    }

    public static DeviceConfigStatusEventModel bindSuccess(ActivatorModelEnum mode, String devId) {
        return new DeviceConfigStatusEventModel(3, mode, devId, null, null);
    }

    public static DeviceConfigStatusEventModel findSuccess(ActivatorModelEnum mode, String devId) {
        return new DeviceConfigStatusEventModel(4, mode, devId, null, null);
    }

    public int getStatus() {
        return status;
    }

    public ActivatorModelEnum getMode() {
        return mode;
    }

    public String getDevId() {
        return devId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getError() {
        return error;
    }
}
