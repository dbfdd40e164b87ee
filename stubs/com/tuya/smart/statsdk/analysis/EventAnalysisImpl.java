// Stand-in for the Tuya statistics SDK's page event recorder: written from its callers in this app; hands on to AnalysisManager.event.
package com.tuya.smart.statsdk.analysis;

import com.tuya.smart.statsdk.AnalysisManager;

import java.util.Map;

public class EventAnalysisImpl {
    private static final EventAnalysisImpl INSTANCE = new EventAnalysisImpl();

    public static EventAnalysisImpl getInstance() {
        return INSTANCE;
    }

    public void addPageEvent(String pageName, Map<String, Object> properties) {
        AnalysisManager.event(pageName, properties);
    }
}
