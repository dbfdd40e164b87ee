// Stand-in for the Tuya SDK's Base64 util: written from its callers in this app; hands on to android.util.Base64.
package com.tuya.smart.android.common.utils;

public class Base64 {
    public static byte[] decodeBase64(byte[] data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }

    public static byte[] encodeBase64(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }
}
