// Stand-in for the Tuya SDK's ITuyaActivatorGetToken: written from its callers in this app.
package com.tuya.smart.sdk.api;

public interface ITuyaActivatorGetToken {
    void onSuccess(String token);

    void onFailure(String errorCode, String errorMsg);
}
