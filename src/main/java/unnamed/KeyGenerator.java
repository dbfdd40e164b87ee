package unnamed;

import java.security.SecureRandom;

/**
 * A random key for the time frames.
 */
public class KeyGenerator {
    private static final SecureRandom random = new SecureRandom();

    public static String generateKey() {
        return String.format("%06d", random.nextInt(1000000));
    }
}
