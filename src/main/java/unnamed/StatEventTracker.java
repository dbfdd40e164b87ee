/*
 * Process-wide tracker that forwards begin, track, end and single events to the StatService found
 * through ServiceLocator, passing itself as the tracker argument. Calls are meant to run as
 * beginEvent, any number of trackEvent calls, then endEvent. Each forward is skipped when no
 * service is registered.
 */
package unnamed;

import com.tuya.smart.statapi.StatService;

import java.util.Map;

public class StatEventTracker {

    private boolean mTracking;
    /**
     * getInstance creates this lazily, and reset sets it back to null, so the next getInstance
     * builds a fresh tracker with count 0.
     */
    private static StatEventTracker instance;

    private int count=0;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private StatEventTracker() {
    }

    public static StatEventTracker getInstance() {
        if (instance == null) {
            instance = new StatEventTracker();
        }
        return instance;
    }

    public void beginEvent(Map<String, Object> args, String eventName) {
        StatService statService = (StatService) ServiceLocator.findService(StatService.class.getName());
        if (statService != null) {
            statService.beginEvent(eventName, this, null, args);
        }
        // Set even when no service is found, so isTracking reflects the call, not the service.
        mTracking = true;
    }

    public void trackEvent(Map<String, Object> args) {
        StatService statService = (StatService) ServiceLocator.findService(StatService.class.getName());
        if (statService != null) {
            statService.trackEvent(this, null, args);
        }
    }

    public void endEvent(Map<String, Object> args) {
        StatService statService = (StatService) ServiceLocator.findService(StatService.class.getName());
        if (statService != null) {
            statService.endEvent(this, args, null, null);
        }
        // Ends the cycle by clearing the flag and dropping the singleton; a caller still holding
        // this object keeps a tracker that is no longer the instance.
        reset();
    }

    /**
     * 单个事件
     */
    public void sendEvent(String eventName) {
        StatService statService = (StatService) ServiceLocator.findService(StatService.class.getName());
        if (statService != null) {
            statService.event(eventName);
        }
    }

    public boolean isTracking() {
        return mTracking;
    }

    public void reset() {
        instance = null;
        mTracking = false;
    }
}
