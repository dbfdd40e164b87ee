// Stand-in for the Tuya SDK's IPropertyCallback: written from its callers in this app.
package com.tuya.smart.android.device.api;

public interface IPropertyCallback<T> {
    void onSuccess(T result);

    void onError(String code, String msg);
}
