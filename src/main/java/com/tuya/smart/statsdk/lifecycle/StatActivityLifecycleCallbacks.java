/*
 * Tracks which activities are started in order to report app launch, return-to-foreground and
 * per-page dwell time. onActivityStarted adds the activity to a static map keyed by hash code.
 * When it is the only entry, that method sends a launch event the first time and a different event
 * on later returns. onActivityStopped removes the activity, records a page event with its visible
 * duration and flushes analytics once the map is empty. The map and the counter are static, so
 * every registered instance shares them.
 */
package com.tuya.smart.statsdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Pair;

import com.tuya.smart.encrypteddb.set.KeyAssignmentsSetAsyc;
import com.tuya.smart.statsdk.AnalysisManager;
import com.tuya.smart.statsdk.analysis.EventAnalysisImpl;

import java.util.HashMap;
import java.util.Map;

import unnamed.StatConstants;

public class StatActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "StatActivityLifecycleCa";
    /**
     * Maps hash code to (start time in ms, simple class name); its size is the number of started
     * activities not yet stopped.
     */
    private static HashMap<Integer, Pair<Long, String>> sAliveActivityMap = new HashMap<>();
    /**
     * Counts how many times the map went from empty to one entry; zero marks the first foreground
     * since process start.
     */
    private static int count = 0;


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        addAliveActivity(activity);
        // A size of 1 right after adding means the app has just come to the foreground; starting a
        // second activity over the first gives size 2 and sends nothing.
        if (sAliveActivityMap.size() == 1) {
            if (count == 0) {
                // The stored start time is read asynchronously, with the current time as default,
                // so a missing value yields a startup time near zero. Example: stored 1,000 ms and
                // callback at 3,500 ms gives "2500".
                KeyAssignmentsSetAsyc.getLong(StatConstants.START_TIME_KEY, System.currentTimeMillis(), new KeyAssignmentsSetAsyc.LongFinishListener() {
                    @Override
                    public void onFinish(Long aLong) {
                        long startupTime = System.currentTimeMillis() - aLong;
                        Map<String, String> hashMap = new HashMap<>();
                        hashMap.put("startupTime", String.valueOf(startupTime));
                        AnalysisManager.event("0b2cca8f89350ce0e83ae38c9a8eda54", hashMap, false);
                    }
                });
            } else {
                AnalysisManager.event("6f38b3c41c4702c6aa51db66520ad3c6", null, false);
            }
            count++;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        removeAliveActivity(activity);
        if (sAliveActivityMap.size() == 0) {
            // The last visible activity has stopped, so pending events are flushed as the app goes
            // to background.
            AnalysisManager.flush();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private static void addAliveActivity(Object activity) {
        if (activity != null) {
            sAliveActivityMap.put(activity.hashCode(), new Pair<Long, String>(System.currentTimeMillis(), activity.getClass().getSimpleName()));
        }
    }

    private static void removeAliveActivity(Object activity) {
        if (activity != null) {
            Pair<Long, String> removedItem = sAliveActivityMap.remove(activity.hashCode());
            if (removedItem != null) {
                // Integer division truncates to whole seconds: started at 10,000 ms and stopped at
                // 12,900 ms gives 2.
                Long duration = (System.currentTimeMillis() - removedItem.first) / 1000;
                Map<String, Object> properties = new HashMap<>();
                properties.put("duration", String.valueOf(duration));
                EventAnalysisImpl.getInstance().addPageEvent(removedItem.second, properties);
            }
        }
    }

}
