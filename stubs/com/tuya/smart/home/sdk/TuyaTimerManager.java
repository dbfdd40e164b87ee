// Stand-in for the Tuya SDK's timer manager (TuyaHomeSdk.getTimerManagerInstance): written from its callers in this app.
// The timers are kept by the cloud stand-in (PanelCloud) per device (or group) and task.
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.bean.TimerTask;

import java.util.Map;

public class TuyaTimerManager {

    private static CloudCall.Answer status(final IResultStatusCallback callback) {
        return new CloudCall.Answer() {
            @Override
            public void success(Object answer) {
                callback.onSuccess();
            }

            @Override
            public void error(String code, String message) {
                callback.onError(code, message);
            }
        };
    }

    public void getTimerWithTask(String task, String devId, final IGetTimerWithTaskCallback callback) {
        CloudCall.send("tuya.m.timer.group.list", new CloudCall.Answer() {
            @Override
            public void success(Object answer) {
                callback.onSuccess(CloudCall.bean(answer, TimerTask.class));
            }

            @Override
            public void error(String code, String message) {
                callback.onError(code, message);
            }
        }, "task", task, "devId", devId);
    }

    /** A new timer of the task: its repeat days, the dps it sends and its time ("HH:mm"). */
    public void addTimerWithTask(String task, String devId, String loops, Map<String, Object> dps, String time,
                                 IResultStatusCallback callback) {
        CloudCall.send("tuya.m.timer.add", status(callback), "task", task, "devId", devId, "loops", loops,
                "value", JSON.toJSONString(dps), "time", time);
    }

    /** Changes a timer: its repeat days and (the first of a JSON list of {dps, time}) what and when. */
    public void updateTimerWithTask(String task, String loops, String devId, String timerId, String instruct,
                                    IResultStatusCallback callback) {
        CloudCall.send("tuya.m.timer.update", status(callback), "task", task, "devId", devId, "timerId", timerId,
                "loops", loops, "instruct", instruct);
    }

    public void updateTimerStatusWithTask(String task, String devId, String timerId, boolean on, IResultStatusCallback callback) {
        CloudCall.send("tuya.m.timer.status", status(callback), "task", task, "devId", devId, "timerId", timerId,
                "status", on ? 1 : 0);
    }

    public void removeTimerWithTask(String task, String devId, String timerId, IResultStatusCallback callback) {
        CloudCall.send("tuya.m.timer.remove", status(callback), "task", task, "devId", devId, "timerId", timerId);
    }
}
