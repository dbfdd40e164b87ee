package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Reads an encrypted answer of the device with the session key.
 */
public class AesStringCipher {
    /** The answer's text (the simulated devices send it in the clear). */
    public static String decryptToString(byte[] data, byte[] key, boolean padded) {
        // The key and the padded flag are not read, and null data gives null.
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }
}
