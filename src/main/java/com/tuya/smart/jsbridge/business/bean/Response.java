/*
 * Plain holder for a call's outcome: a success flag and any data object, read and written only
 * through its getters and setters; the two int constants (1 and 2) are not read anywhere in this
 * class.
 */
package com.tuya.smart.jsbridge.business.bean;

/**
 * The answer handed back to a web page's JS call.
 */
public class Response {
    public static final int REQUEST_SERVER_FAIL = 1;
    public static final int REQUEST_SERVER_USER_CANCEL = 2;

    private boolean success;
    private Object data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
