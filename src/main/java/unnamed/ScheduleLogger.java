package unnamed;

import com.tuya.smart.android.common.utils.L;

/**
 * The BLE connection scheduling's log.
 */
public enum ScheduleLogger {
    /**
     * A single instance in an enum.
     */
    INSTANCE;

    public void log(String tag, String content) {
        // The tag is appended to the prefix with no separator.
        L.d("tyble_schedule" + tag, content);
    }
}
