/*
 * Joins, slices, packs and checksums byte arrays for BLE frames.
 */
package unnamed;

import java.util.List;

/**
 * Byte array helpers of the BLE frames.
 */
public class ByteArrays {
    public static byte[] concat(byte[] first, byte[] second) {
        byte[] all = new byte[first.length + second.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }

    public static byte[] concatAll(List<byte[]> parts) {
        // Starts from an empty array and copies the growing result for each part: [1,2] then [3]
        // gives [1,2,3], and an empty list gives an empty array.
        byte[] all = new byte[0];
        for (byte[] part : parts) {
            all = concat(all, part);
        }
        return all;
    }

    /** Up to length bytes from the offset. */
    public static byte[] sliceLength(byte[] bytes, int offset, int length) {
        // The length is cut to the bytes left after the offset: asking for 5 bytes from offset 3
        // of a 6-byte array gives 3 bytes, and an offset equal to the length gives an empty array.
        int n = Math.max(0, Math.min(length, bytes.length - offset));
        byte[] part = new byte[n];
        System.arraycopy(bytes, offset, part, 0, n);
        return part;
    }

    /** The low 16 bits, high byte first. */
    public static byte[] intToTwoBytes(int value) {
        // For example, 0x1234 gives {0x12, 0x34}; higher bits are dropped, so 0x11234 gives the
        // same.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static long crc32(byte[] bytes) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(bytes);
        // The standard CRC-32, returned as an unsigned value in a long.
        return crc.getValue();
    }
}
