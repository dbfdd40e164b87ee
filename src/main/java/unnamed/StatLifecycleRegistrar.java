/*
 * Attaches one shared StatActivityLifecycleCallbacks to the application and records the start time
 * when it does.
 */
package unnamed;

import android.app.Application;

import com.tuya.smart.statsdk.lifecycle.StatActivityLifecycleCallbacks;

/**
 * Register and unregister lifecycle callbacks for stat.
 */
public class StatLifecycleRegistrar {
    private static StatActivityLifecycleCallbacks mLifecycleCallbacks;
    private static boolean mRegisted;

    public static void register(Application application) {
        // Repeat calls are ignored until unregister clears the flag, so the callbacks are not
        // added twice and the start time keeps its first value.
        if (mRegisted) return;
        if (mLifecycleCallbacks == null) {
            mLifecycleCallbacks = new StatActivityLifecycleCallbacks();
        }
        application.registerActivityLifecycleCallbacks(mLifecycleCallbacks);
        GlobalKeyValue.putGlobal(StatConstants.START_TIME_KEY, System.currentTimeMillis());
        mRegisted = true;
    }

    public static void unregister(Application application) {
        // With a null application the flag is still cleared, but the callbacks stay attached and
        // are reused by the next register.
        if (mLifecycleCallbacks != null && application != null) {
            application.unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
            mLifecycleCallbacks = null;
        }
        mRegisted = false;
    }

}
