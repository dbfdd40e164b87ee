// Stand-in for the Tuya statistics SDK's AnalysisManager: written from its callers in this app.
// Keeps events in memory while statistics are open; flush() hands them as one JSON string to the ApiProvider on TuyaExecutor.
package com.tuya.smart.statsdk;

import android.app.Application;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.network.business.BusinessResult;

import java.util.HashMap;
import java.util.Map;

public class AnalysisManager {
    private static ApiProvider apiProvider;
    private static boolean open;
    private static boolean debug;
    private static JSONArray events = new JSONArray();

    /** Sets up statistics afresh and starts collecting. */
    public static synchronized void init(Application app, ApiProvider provider) {
        events = new JSONArray();
        openStat(app, provider);
    }

    public static synchronized void openStat(Application app, ApiProvider provider) {
        apiProvider = provider;
        open = true;
    }

    public static synchronized void closeStat() {
        open = false;
        events = new JSONArray();
    }

    public static synchronized boolean isStatOpen() {
        return open;
    }

    public static synchronized void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static synchronized boolean isDebug() {
        return debug;
    }

    public static synchronized ApiProvider getApiProvider() {
        return apiProvider;
    }

    public static void event(String name, Map<String, ?> params) {
        event(name, params, false);
    }

    /** Records an event; with flushNow the collected events are sent at once. */
    public static void event(String name, Map<String, ?> params, boolean flushNow) {
        record("event", name, params);
        if (flushNow) {
            flush();
        }
    }

    public static void errorLog(String name, Map<String, ?> params) {
        record("error", name, params);
    }

    public static void crashLog(Map<String, ?> params) {
        record("crash", "crash", params);
    }

    public static synchronized void clearCache() {
        events = new JSONArray();
    }

    /** Sends the collected events as one JSON string to apiProvider.reportLog on TuyaExecutor. */
    public static synchronized void flush() {
        if (!open || apiProvider == null || events.isEmpty()) {
            return;
        }
        final ApiProvider provider = apiProvider;
        JSONObject report = new JSONObject();
        report.put("events", events);
        events = new JSONArray();
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(() -> {
            report.put("deviceId", provider.getDeviceId());
            BusinessResult<Boolean> result = provider.reportLog(report.toJSONString());
            if (provider.getLog() != null) {
                boolean sent = result != null && result.getBizResponse().isSuccess();
                provider.getLog().d("AnalysisManager", "flush " + report.getJSONArray("events").size() + " events, sent: " + sent);
            }
        });
    }

    private static synchronized void record(String type, String name, Map<String, ?> params) {
        if (!open) {
            return;
        }
        JSONObject event = new JSONObject();
        event.put("type", type);
        event.put("name", name);
        event.put("params", params == null ? new JSONObject() : new JSONObject(new HashMap<String, Object>(params)));
        event.put("time", apiProvider != null ? apiProvider.getCurrentTimeStamp() : System.currentTimeMillis());
        events.add(event);
        if (debug && apiProvider != null && apiProvider.getLog() != null) {
            apiProvider.getLog().d("AnalysisManager", event.toJSONString());
        }
    }
}
