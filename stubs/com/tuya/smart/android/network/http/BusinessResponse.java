// Stand-in for the Tuya SDK's cloud response: written from its callers in this app; says whether the in-memory cloud answered or refused.
package com.tuya.smart.android.network.http;

public class BusinessResponse {
    private final boolean success;
    private final String errorCode;
    private final String errorMsg;
    private final String result;

    public BusinessResponse(boolean success, String errorCode, String errorMsg, String result) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** The answer as JSON text; null on failure. */
    public String getResult() {
        return result;
    }

    /** A response with no answer in it, as made by callers that answer themselves (a plain HTTP put). */
    public BusinessResponse() {
        this(true, null, null, null);
    }
}
