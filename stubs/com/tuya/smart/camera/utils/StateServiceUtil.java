// Stand-in for the Tuya IPC utils' StateServiceUtil (performance logs): written from its callers in this app; writes to the log.
package com.tuya.smart.camera.utils;

import android.util.Log;

import java.util.Map;

public class StateServiceUtil {

    public static void sendAPMLog(String eventId, Map<String, String> params) {
        Log.d("StateServiceUtil", eventId + " " + params);
    }
}
