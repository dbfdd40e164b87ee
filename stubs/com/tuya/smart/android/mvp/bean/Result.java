// Stand-in for the Tuya SDK's MVP result bean: written from its callers in this app (a message's payload: an object or an error).
package com.tuya.smart.android.mvp.bean;

public class Result {
    public Object obj;
    public String error;
    public String errorCode;

    public Result() {
    }

    public Result(String errorCode, String error) {
        this.errorCode = errorCode;
        this.error = error;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public String getError() {
        return error;
    }

    public String getErrorCode() {
        return errorCode;
    }

    // ---- panels: a result holding an answer ----

    public Result(Object obj) {
        this.obj = obj;
    }
}
