// Stand-in for the Tuya SDK's IGetDataPointStatCallback: written from its callers in this app.
package com.tuya.smart.android.device.api;

public interface IGetDataPointStatCallback {
    void onSuccess(Object stat);

    void onError(String code, String msg);
}
