/*
 * Static front over AnalysisManager for analytics: setup, the debug flag, events, error and crash
 * logs, and turning collection on or off. Events go out only while isStatOpen is true, whereas
 * logError and logCrash are passed on regardless.
 */
package unnamed;

import android.app.Application;

import com.tuya.smart.stat.StatApiProvider;
import com.tuya.smart.statsdk.AnalysisManager;

import java.util.Map;

/**
 * 对 {@link AnalysisManager} 的一个外观类封装
 */
public final class StatHelper2 {

    /**
     * init and openStat each pass a new StatApiProvider to AnalysisManager.
     */
    public static void init(Application application) {
        AnalysisManager.init(application, new StatApiProvider());
    }

    public static void setDebug(boolean isDebug) {
        AnalysisManager.setDebug(isDebug);
    }

    public static boolean isDebug() {
        return AnalysisManager.isDebug();
    }

    public static void flush() {
        AnalysisManager.flush();
    }

    public static void logEvent(String event, Map<String, String> map) {
        if (!isStatOpen()) {
            return;
        }
        AnalysisManager.event(event, map);
        recordEventLocally(event, map);
    }

    /**
     * Same as logEvent, except that recordEventLocally runs only when shouldRecordLocally is true.
     */
    public static void logEventConditionally(String event, Map<String, String> map, boolean shouldRecordLocally) {
        if (!isStatOpen()) {
            return;
        }
        AnalysisManager.event(event, map);
        if (shouldRecordLocally) {
            recordEventLocally(event, map);
        }
    }

    public static void recordEventLocally(String event, Map<String, String> map) {
        isDebug();
    }

    public static void logError(String event, Map<String, String> params) {
        AnalysisManager.errorLog(event, params);
    }

    public static void logCrash(Map<String, String> params) {
        AnalysisManager.crashLog(params);
    }

    public static void openStat(Application application) {
        AnalysisManager.openStat(application, new StatApiProvider());
    }

    public static void closeStat() {
        AnalysisManager.closeStat();
    }

    public static boolean isStatOpen() {
        return AnalysisManager.isStatOpen();
    }

    public static void clearCache() {
        AnalysisManager.clearCache();
    }

}
