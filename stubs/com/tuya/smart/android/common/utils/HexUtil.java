// Stand-in for the Tuya SDK's HexUtil: written from its callers in this app.
package com.tuya.smart.android.common.utils;

public class HexUtil {
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
