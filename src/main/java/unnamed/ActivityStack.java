package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a flow that may be closed together: pages add themselves, popActivities closes the latest ones.
 */
public class ActivityStack {
    private static final List<Activity> activities = new ArrayList<>();

    public static synchronized void add(Activity activity) {
        activities.add(activity);
    }

    /** Closes the latest count pages (those already finished are passed over). */
    public static synchronized void popActivities(int count) {
        // Starts from the newest page and stops after count pages or at the list's start; a count
        // of 0 or less closes nothing.
        for (int i = activities.size() - 1; i >= 0 && count > 0; i--) {
            Activity activity = activities.remove(i);
            // Pages already finishing are dropped from the list without counting.
            if (!activity.isFinishing()) {
                activity.finish();
                count--;
            }
        }
    }
}
