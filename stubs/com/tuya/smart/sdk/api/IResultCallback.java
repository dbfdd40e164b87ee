// Stand-in for the Tuya SDK's IResultCallback: written from its callers in this app.
package com.tuya.smart.sdk.api;

public interface IResultCallback {
    void onError(String code, String error);

    void onSuccess();
}
