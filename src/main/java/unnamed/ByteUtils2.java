package unnamed;

/**
 * Integer and key bytes of the BLE frames.
 */
public class ByteUtils2 {
    /** Four bytes, high byte first. */
    public static byte[] intToByteArray(int value) {
        // 0x01020304 gives {1, 2, 3, 4}.
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /** Four bytes, high byte first (callers take the low ones they need). */
    public static byte[] intToBytes(int value) {
        return intToByteArray(value);
    }

    /** A time zone key as two bytes, high byte first. */
    public static byte[] encodeKey(String key) {
        // The key must be a decimal integer, or NumberFormatException is thrown. Only the low 16
        // bits are kept, so "480" gives {0x01, 0xE0}.
        int value = Integer.parseInt(key);
        return new byte[]{(byte) (value >> 8), (byte) value};
    }
}
