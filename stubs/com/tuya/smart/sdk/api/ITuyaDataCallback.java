// Stand-in for the Tuya SDK's ITuyaDataCallback: written from its callers in this app.
package com.tuya.smart.sdk.api;

public interface ITuyaDataCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
