// Stand-in for the Tencent Bugly crash-reporting SDK's start (not served, and a remote service): it only records
// that crash reporting was asked to start; nothing is reported anywhere.
package unnamed;

import com.tuya.smart.android.common.utils.L;

public class BuglyInitializer {
    public static boolean started;

    public static void initBugly() {
        started = true;
        L.i("BuglyInitializer", "crash reporting started");
    }
}
