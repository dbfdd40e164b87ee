package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The last known connection state of each camera whose panel was opened (-1: opened, not connected yet).
 */
public final class CameraStateRecorder {
    private static final Map<String, Integer> states = new HashMap<>();

    private CameraStateRecorder() {
    }

    /**
     * A later state replaces the earlier one, and nothing here removes a device.
     */
    public static synchronized void record(String devId, int state) {
        states.put(devId, state);
    }
}
