/*
 * Logs statistics events through StatHelper2. A single event is logged at once with an empty value
 * map. A linked event is opened by beginEvent, extended by trackEvent and closed by endEvent, and
 * each of these calls adds one timestamped step under the caller's tracker key. endEvent removes
 * the link, adds the last step, stores all the steps under "list", flattens that map and logs it
 * with every value turned into a string. The map of open links is guarded by the instance lock.
 */
package com.tuya.smart.stat;

import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

import unnamed.ListFlattenInterceptor;
import unnamed.StatHelper2;

/**
 * The statistics service: single events, and linked events (a funnel such as a device pairing) whose steps are kept
 * per tracker from begin to end and then written as one event, flattened by {@link ListFlattenInterceptor}.
 */
public class StatServiceImpl extends StatService {
    /**
     * Open links keyed by tracker; a second beginEvent with the same tracker replaces the earlier
     * link and drops its steps.
     */
    private final Map<Object, Link> links = new HashMap<>();

    private static class Link {
        final String eventId;
        final Map<String, Object> data = new LinkedHashMap<>();
        final List<Map<String, Object>> steps = new ArrayList<>();

        Link(String eventId) {
            this.eventId = eventId;
        }

        /**
         * Copies extra and then args into one step, so an args key overrides the same key from
         * extra, and "timestamp" overrides both.
         */
        void step(Map<String, String> extra, Map<String, Object> args) {
            Map<String, Object> step = new LinkedHashMap<>();
            if (extra != null) {
                step.putAll(extra);
            }
            if (args != null) {
                step.putAll(args);
            }
            step.put("timestamp", System.currentTimeMillis());
            steps.add(step);
        }
    }

    @Override
    public void event(String eventId) {
        StatHelper2.logEvent(eventId, new HashMap<String, String>());
    }

    @Override
    public synchronized void beginEvent(String eventId, Object tracker, Map<String, String> extra, Map<String, Object> args) {
        Link link = new Link(eventId);
        link.step(extra, args);
        links.put(tracker, link);
    }

    @Override
    public synchronized void trackEvent(Object tracker, Map<String, String> extra, Map<String, Object> args) {
        // A tracker with no open link, because it was never begun or has already ended, is
        // ignored.
        Link link = links.get(tracker);
        if (link != null) {
            link.step(extra, args);
        }
    }

    @Override
    public void endEvent(Object tracker, Map<String, Object> args, Map<String, String> extra, String tag) {
        Link link;
        synchronized (this) {
            // Only the removal is locked; once the link is out of the map no other call can reach
            // it, so the last step and the logging run without the lock.
            link = links.remove(tracker);
        }
        if (link == null) {
            return;
        }
        // The final step records this call's extra and args with its own timestamp.
        link.step(extra, args);
        link.data.put("list", link.steps);
        // The flattened map is turned into strings with String.valueOf, so a null value is logged
        // as the text "null".
        Map<String, Object> flat = new ListFlattenInterceptor().intercept(link.data);
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, Object> entry : flat.entrySet()) {
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        StatHelper2.logEvent(link.eventId, values);
    }
}
