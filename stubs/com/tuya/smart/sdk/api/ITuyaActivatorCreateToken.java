// Stand-in for the Tuya SDK's ITuyaActivatorCreateToken: written from its callers in this app.
package com.tuya.smart.sdk.api;

public interface ITuyaActivatorCreateToken {
    void onSuccess(String token);

    void onFailure(String errorCode, String errorMsg);
}
