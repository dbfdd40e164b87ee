/*
 * Encodes text as UTF-8 bytes, whatever the platform's default charset.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Text as bytes.
 */
public class ByteUtil {
    public static byte[] toUtf8Bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
