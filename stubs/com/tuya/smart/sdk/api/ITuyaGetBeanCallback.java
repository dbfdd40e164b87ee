// Stand-in for the Tuya SDK's ITuyaGetBeanCallback: written from its callers in this app.
package com.tuya.smart.sdk.api;

public interface ITuyaGetBeanCallback<T> {
    void onResult(T result);
}
