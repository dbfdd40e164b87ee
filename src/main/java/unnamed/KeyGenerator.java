package unnamed;

import java.util.TimeZone;

/**
 * The phone's time zone for the time frames: its offset from UTC in hundredths of an hour (UTC-5 is -500).
 */
public class KeyGenerator {

    public static String generateKey() {
        // Offset in ms / 36000 gives hundredths of an hour, truncated: UTC+5:30 is 19,800,000 ms,
        // so 550. Summer time counts as it is now.
        return String.valueOf(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 36000);
    }
}
