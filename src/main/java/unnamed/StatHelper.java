package unnamed;

import com.tuya.smart.statapi.StatService;

public final class StatHelper {

    public static void sendEvent(String event) {
        StatService ss = (StatService) ServiceLocator.getInstance().getService(StatService.class.getName());
        if (ss != null) {
            ss.event(event);
        }
    }
}
