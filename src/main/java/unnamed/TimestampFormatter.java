package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The time now for the logs.
 */
public class TimestampFormatter {
    public static String formatNow() {
        // A new formatter per call, since SimpleDateFormat cannot be shared across threads. It
        // gives, for example, "14:03:07.045".
        return new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date());
    }
}
