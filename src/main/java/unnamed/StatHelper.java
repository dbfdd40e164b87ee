/*
 * Reports a named event to the StatService found in ServiceLocator and does nothing when none is
 * registered.
 */
package unnamed;

import com.tuya.smart.statapi.StatService;

public final class StatHelper {

    public static void sendEvent(String event) {
        StatService ss = (StatService) ServiceLocator.findService(StatService.class.getName());
        if (ss != null) {
            ss.event(event);
        }
    }
}
