// Stand-in for the inuker Bluetooth library's ByteUtils: written from its callers in this app.
package com.inuker.bluetooth.library.utils;

public class ByteUtils {
    /** The bytes as upper-case hex digits, two per byte. */
    public static String byteToString(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                text.append(String.format("%02X", b & 0xff));
            }
        }
        return text.toString();
    }

    /** The bytes from the offset to the end. */
    public static byte[] get(byte[] bytes, int offset) {
        byte[] part = new byte[Math.max(0, bytes.length - offset)];
        System.arraycopy(bytes, offset, part, 0, part.length);
        return part;
    }
}
