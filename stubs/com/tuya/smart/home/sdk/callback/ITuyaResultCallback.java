// Stand-in for the Tuya SDK's ITuyaResultCallback: written from its callers in this app.
package com.tuya.smart.home.sdk.callback;

public interface ITuyaResultCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
