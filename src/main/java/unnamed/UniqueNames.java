/*
 * Builds names as the category, a dot, then the prefix followed by a process-wide counter; for
 * example, ("ui", "tab") gives "ui.tab1" on the first call.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public class UniqueNames {

    private static AtomicInteger counter = new AtomicInteger(0);

    /**
     * 生成一个应用内独一无二的名字(基于静态变量）
     */
    public static String makeUniqueName(String category, String prefix) {
        StringBuilder builder = new StringBuilder(16);
        if(category != null) {
            builder.append(category).append('.');
        }
        if(prefix != null) {
            builder.append(prefix);
            // Masking with Integer.MAX_VALUE keeps the number non-negative after the counter
            // wraps; with a null prefix, no number is added and the counter does not advance.
            int c = counter.incrementAndGet() & Integer.MAX_VALUE;
            builder.append(c);
        }
        return builder.toString();
    }

}
