// Stand-in for the Tuya SDK's IResultStatusCallback: written from its callers in this app.
package com.tuya.smart.sdk.api;

public interface IResultStatusCallback {
    void onSuccess();

    void onError(String code, String error);
}
