// Stand-in for the Tuya SDK's callback of a group's timers: written from its callers in this app.
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

import java.util.ArrayList;

public interface IGetGroupAlarmCallback {
    void onSuccess(ArrayList<AlarmTimerBean> timers);

    void onError(String errorCode, String errorMessage);
}
