// Stand-in for the Tuya SDK's IGetTimerWithTaskCallback: written from its callers in this app.
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.TimerTask;

public interface IGetTimerWithTaskCallback {
    void onSuccess(TimerTask timerTask);

    void onError(String code, String error);
}
