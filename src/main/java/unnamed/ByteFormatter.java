/*
 * Formats bytes as lower-case, two-digit hex separated by spaces, for the logs; null gives an
 * empty string.
 */
package unnamed;

/**
 * Bytes as hex for the logs.
 */
public class ByteFormatter {
    public static String toHexDump(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                text.append(String.format("%02x ", b & 0xff));
            }
        }
        // The trim drops the trailing space: {1, 255} gives "01 ff".
        return text.toString().trim();
    }
}
