// Stand-in for the inuker Bluetooth library's CRC32: written from its callers in this app.
package com.inuker.bluetooth.library.channel;

public class CRC32 {
    /** The CRC-32 of the bytes, as an int. */
    public static int getCrc(byte[] data) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(data);
        return (int) crc.getValue();
    }
}
