// Stand-in for the Tuya statistics SDK's AnalysisManager: written from its callers in this app.
// Writes events to the app's encrypted log database (LogDao) while statistics are open; flush() hands the stored
// events as one JSON string to the ApiProvider on TuyaExecutor and deletes them once the upload succeeded.
package com.tuya.smart.statsdk;

import android.app.Application;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.network.business.BusinessResult;

import com.tuya.smart.encrypteddb.bean.LogBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.LogDao;

public class AnalysisManager {
    private static ApiProvider apiProvider;
    private static boolean open;
    private static boolean debug;

    /** Sets up statistics afresh and starts collecting. */
    public static synchronized void init(Application app, ApiProvider provider) {
        openStat(app, provider);
    }

    public static synchronized void openStat(Application app, ApiProvider provider) {
        apiProvider = provider;
        open = true;
    }

    public static synchronized void closeStat() {
        open = false;
        LogDao.deleteAllLogs();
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
        LogDao.deleteAllLogs();
    }

    /** Sends the stored events, page by page, each as one JSON string to apiProvider.reportLog on TuyaExecutor. */
    public static synchronized void flush() {
        if (!open || apiProvider == null) {
            return;
        }
        final ApiProvider provider = apiProvider;
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(() -> {
            boolean sent = true;
            List<LogBean> logs;
            while (sent && !(logs = LogDao.queryLogs(0, 500)).isEmpty()) {
                sent = report(provider, logs);
            }
        });
    }

    /** Uploads one page of stored events; deletes them once the cloud took them; false when they stay. */
    private static boolean report(ApiProvider provider, List<LogBean> logs) {
        JSONArray events = new JSONArray();
        for (LogBean log : logs) {
            events.add(JSONObject.parseObject(log.getLog()));
        }
        JSONObject report = new JSONObject();
        report.put("events", events);
        report.put("deviceId", provider.getDeviceId());
        BusinessResult<Boolean> result = provider.reportLog(report.toJSONString());
        boolean sent = result != null && result.getBizResponse().isSuccess();
        if (provider.getLog() != null) {
            provider.getLog().d("AnalysisManager", "flush " + events.size() + " events, sent: " + sent);
        }
        return sent && LogDao.deleteLogs(logs) >= 0;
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
        LogBean log = new LogBean();
        log.setType("event".equals(type) ? 0 : "error".equals(type) ? 1 : 2);
        log.setEventId(name);
        log.setT(event.getLongValue("time"));
        log.setLog(event.toJSONString());
        LogDao.insertLog(log);
        if (debug && apiProvider != null && apiProvider.getLog() != null) {
            apiProvider.getLog().d("AnalysisManager", event.toJSONString());
        }
    }
}
