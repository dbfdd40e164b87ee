package com.tuya.smart.statapi;

import java.util.Map;

/**
 * The statistics service: single events and events that begin, go on and end (with their tracker and properties).
 */
public abstract class StatService {
    public abstract void event(String eventId);

    public abstract void beginEvent(String eventId, Object tracker, Map<String, String> extra, Map<String, Object> args);

    public abstract void trackEvent(Object tracker, Map<String, String> extra, Map<String, Object> args);

    public abstract void endEvent(Object tracker, Map<String, Object> args, Map<String, String> extra, String tag);

    // ---- panels: an event with its values (panel start times, crashes) ----

    public void event(String eventId, Map<String, String> values) {
        // The default drops the values and logs the id alone; a subclass has to override this to
        // record them.
        event(eventId);
    }
}
