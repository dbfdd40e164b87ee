package unnamed;

import android.content.Context;

/**
 * Counts a user action for the statistics service.
 */
public class EventTracker {

    /**
     * The context is not used; only the event id is sent.
     */
    public static void onEvent(Context context, String eventId) {
        StatUtils.sendEvent(eventId);
    }
}
