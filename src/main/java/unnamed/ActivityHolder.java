package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live activities, so that a logout can close them all.
 */
public class ActivityHolder implements Application.ActivityLifecycleCallbacks {

    /**
     * Kept in creation order, so the last entry is the latest screen created.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void clearAll() {
        // Loops over a copy, so the list may change while screens are finished.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Cleared at once, so the later onActivityDestroyed calls find nothing to remove.
        activities.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    // ---- the home page: close the other screens ----

    /** Finishes every screen but the one of this class (Activity.getLocalClassName()). */
    public static void finishOthers(String localClassName) {
        for (Activity activity : new ArrayList<>(activities)) {
            // Every screen of that class is kept, not just one.
            if (!activity.getLocalClassName().equals(localClassName)) {
                activity.finish();
            }
        }
    }

    // ---- panels: the screen in front (a panel's "device removed" dialog shows on it) ----

    public static Activity getTopActivity() {
        // The latest created screen still in the list, or null when there is none.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
