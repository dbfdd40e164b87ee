package com.tuya.smart.bluemesh.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * Follows the app's screens across activities: when the last one leaves the screen (the app goes to the background),
 * the mesh client lets go of the mesh (and stops any mesh search).
 */
public class MeshCrossActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    /**
     * Activities started and not yet stopped. A set, so an activity that starts twice counts once.
     */
    private final java.util.Set<Activity> started = new java.util.HashSet<>();

    @Override
    public void onActivityStarted(Activity activity) {
        started.add(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Checking remove first means the client is stopped only when a known activity was the
        // last one. A stop for an activity never seen starting does nothing, and so does a second
        // stop.
        if (started.remove(activity) && started.isEmpty()) {
            TuyaHomeSdk.getTuyaBlueMeshClient().stopClient();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
