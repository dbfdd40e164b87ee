// Stand-in for the Tuya cloud's log part: the real-time log API (m.hades.app.real.time.log) keeps each uploaded report.
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class LogCloud {
    private static final Map<TuyaCloud, LogCloud> instances = new java.util.WeakHashMap<>();

    private final List<JSONObject> reports = new ArrayList<>();

    static void install(TuyaCloud cloud) {
        final LogCloud logs = new LogCloud();
        cloud.addApi("m.hades.app.real.time.log", params -> {
            synchronized (logs) {
                logs.reports.add(JSONObject.parseObject((String) params.getPostData().get("data")));
            }
            return true;
        });
        synchronized (instances) {
            instances.put(cloud, logs);
        }
    }

    /** The log part of the current cloud. */
    public static LogCloud get() {
        TuyaCloud cloud = TuyaCloud.get();
        synchronized (instances) {
            return instances.get(cloud);
        }
    }

    /** The reports uploaded so far, each {"deviceId", "events": [{"type", "name", "params", "time"}...]}. */
    public synchronized List<JSONObject> reports() {
        return new ArrayList<>(reports);
    }
}
