/*
 * A single shared instance sends a panel tracking event, built from the given arguments, to the
 * statistics service that ServiceLocator finds.
 */
package unnamed;

import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a paired device's panel (its UI id, type and phase) to the statistics service.
 */
public class TrackerManager {
    private static final TrackerManager INSTANCE = new TrackerManager();

    public static TrackerManager getInstance() {
        return INSTANCE;
    }

    public void track(String ui, String uiType, String uiPhase, String devId, long time, int from) {
        // When the lookup finds no service, the event is dropped without notice.
        StatService statService = (StatService) ServiceLocator.findService(StatService.class.getName());
        if (statService != null) {
            // Each argument goes into the map under its own parameter name, and the map is sent as
            // event device_panel_track.
            Map<String, Object> args = new HashMap<>();
            args.put("ui", ui);
            args.put("uiType", uiType);
            args.put("uiPhase", uiPhase);
            args.put("devId", devId);
            args.put("time", time);
            args.put("from", from);
            statService.beginEvent("device_panel_track", this, null, args);
        }
    }
}
