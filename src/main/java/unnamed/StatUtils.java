/*
 * Sends a statistics event through the StatService found by class name in ServiceLocator, and does
 * nothing when no such service is registered.
 */
package unnamed;

import com.tuya.smart.statapi.StatService;

public final class StatUtils {

    /**
     * 数据统计服务
     */
    public static void sendEvent(String eventId) {
        StatService statService = (StatService) ServiceLocator.findService(StatService.class.getName());
        if (statService != null) {
            statService.event(eventId);
        }
    }
}
