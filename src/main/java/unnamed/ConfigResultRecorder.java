package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The BLE pairings' results of this run, by device.
 */
public class ConfigResultRecorder {
    /**
     * Static, so results last for the whole process; insertion order is kept.
     */
    private static final Map<String, Boolean> results = new LinkedHashMap<>();

    public static synchronized void record(String devId, boolean success) {
        // A later result for the same device replaces the earlier one.
        results.put(devId, success);
    }

    /**
     * Null when the device has no recorded result.
     */
    public static synchronized Boolean result(String devId) {
        return results.get(devId);
    }
}
