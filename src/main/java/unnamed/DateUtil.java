package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a time in milliseconds with a date pattern.
 */
public class DateUtil {

    public static String format(long time, String pattern) {
        // A new formatter for each call, because SimpleDateFormat is not thread-safe; the default
        // locale is used.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
