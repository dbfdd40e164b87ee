/*
 * Formats a count of seconds as minutes and remaining seconds, using localized unit strings and
 * leaving out a zero part.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.scene.R;

/**
 * A duration in seconds as text: minutes and seconds ("2min 30s").
 */
public class DurationFormatter {

    public static String formatDuration(Context context, int seconds) {
        int minutes = seconds / 60;
        int rest = seconds % 60;
        StringBuilder text = new StringBuilder();
        if (minutes > 0) {
            // Minutes appear only when there is at least one whole minute.
            text.append(minutes).append(context.getString(R.string.scene_time_unit_minute));
        }
        // Seconds appear when nonzero or when there are no minutes. So 150 gives 2, the minute
        // unit, a space, 30 and the second unit; 120 gives only the minutes; 0 gives 0 and the
        // second unit.
        if (rest > 0 || minutes == 0) {
            text.append(text.length() > 0 ? " " : "").append(rest).append(context.getString(R.string.scene_time_unit_second));
        }
        return text.toString();
    }
}
