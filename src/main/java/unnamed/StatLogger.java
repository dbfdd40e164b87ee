/*
 * Debug-only logging for the stat module: while the debug flag is on, messages go to the API
 * provider's logger under tags prefixed with "TuyaStat-".
 */
package unnamed;

import com.tuya.smart.statsdk.AnalysisManager;
import com.tuya.smart.statsdk.utils.Log;

public class StatLogger {
    /**
     * Read from the global store when the class loads; setDebug updates both the stored value and
     * this cached copy.
     */
    private static boolean sIsDebug = GlobalKeyValue.getGlobalBoolean(StatConstants.DEBUG_KEY, false);

    public static void setDebug(boolean isDebug) {
        GlobalKeyValue.putGlobal(StatConstants.DEBUG_KEY, isDebug);
        sIsDebug = isDebug;
    }

    public static boolean isDebug() {
        return sIsDebug;
    }

    public static void log(String tag, String msg) {
        if (!sIsDebug) {
            return;
        }
        Log log = getLogger();
        if (log != null) {
            log.d("TuyaStat-" + tag, msg);
        }
    }

    private static Log getLogger() {
        return AnalysisManager.getApiProvider().getLog();
    }

}
