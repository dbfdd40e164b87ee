package unnamed;

import com.tuya.smart.android.common.utils.L;

/**
 * The BLE link layer's log, per device (its mac) or per topic.
 */
public enum BleLogger {
    /**
     * A single-value enum, so the logger has exactly one instance.
     */
    INSTANCE;

    public void info(String tag, String content) {
        // Every tag gets the "tyble_" prefix so the link layer's lines can be filtered together.
        L.i("tyble_" + tag, content);
    }

    public void error(String tag, String content) {
        L.e("tyble_" + tag, content);
    }

    public void log(String tag, String content) {
        L.d("tyble_" + tag, content);
    }
}
