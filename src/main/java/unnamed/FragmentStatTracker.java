/*
 * Measures how long each fragment stays visible and reports that time as a page event. Resume, a
 * visible user hint or being un-hidden starts a timer; pause, a hidden user hint or being hidden
 * stops it and sends the elapsed time. Start times live in one static map keyed by the fragment's
 * hashCode, so each fragment's start and end calls must pair up.
 */
package unnamed;

import android.app.Fragment;
import android.util.Pair;
import android.view.View;

import com.tuya.smart.statsdk.AnalysisManager;
import com.tuya.smart.statsdk.analysis.EventAnalysisImpl;

import java.util.HashMap;
import java.util.Map;

public class FragmentStatTracker {

    /**
     * Maps a fragment's hashCode to its start timestamp and simple class name; an entry exists
     * only between a recorded start and its end.
     */
    private static HashMap<Integer, Pair<Long, String>> fragmentRecord = new HashMap<>();

    public static void onFragmentResume(Object fragment) {
        StatLogger.log("StatFragmentLifecycle", fragment.getClass().getName() + "onFragmentResume");
        recordStart(fragment);
    }

    public static void onFragmentPause(Object fragment) {
        StatLogger.log("StatFragmentLifecycle", fragment.getClass().getName() + "onFragmentPause");
        recordEnd(fragment);
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        StatLogger.log("StatFragmentLifecycle", fragment.getClass().getName() + "setFragmentUserVisibleHint");
        if (isVisibleToUser) {
            recordStart(fragment);
        } else {
            recordEnd(fragment);
        }
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
        StatLogger.log("StatFragmentLifecycle", fragment.getClass().getName() + "onFragmentHiddenChanged");
        setFragmentUserVisibleHint(fragment, !hidden);
    }

    private static void recordStart(Object fragment) {
        View view = null;
        if (fragment instanceof Fragment) {
            view = ((Fragment) fragment).getView();
        } else if (fragment instanceof android.support.v4.app.Fragment) {
            view = ((android.support.v4.app.Fragment) fragment).getView();
        }
        // Only framework or support fragments with an existing view are timed; any other object
        // records nothing. A second start before an end overwrites the earlier start time.
        if (view != null) {
            fragmentRecord.put(fragment.hashCode(), new Pair<>(AnalysisManager.getApiProvider().getCurrentTimeStamp(), fragment.getClass().getSimpleName()));
        }
    }

    private static void recordEnd(Object fragment) {
        if (fragment == null) {
            return;
        }
        // Removing the entry makes a repeated end do nothing, so each visible period is reported
        // once.
        Pair<Long, String> startRecord = fragmentRecord.remove(fragment.hashCode());
        if (startRecord != null) {
            // Uses the same clock as the start; a start of 10000 and an end of 13500 give a
            // duration of "3500".
            Long duration = AnalysisManager.getApiProvider().getCurrentTimeStamp() - startRecord.first;
            String fname = startRecord.second;
            Map<String, Object> fm = new HashMap<>();
            fm.put("duration", String.valueOf(duration));
            EventAnalysisImpl.getInstance().addPageEvent(fname, fm);
        }
    }

}
