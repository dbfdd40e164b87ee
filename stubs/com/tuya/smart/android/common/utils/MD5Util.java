// Stand-in for the Tuya SDK's MD5Util: written from its callers in this app (file names from URLs).
package com.tuya.smart.android.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    /** The 16-byte MD5 digest of the text, Base64 encoded so that it can serve as a file name. */
    public static String md5AsBase64For16(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The MD5 digest of the text, Base64 encoded (gesture passwords). */
    public static String md5AsBase64(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- Bluetooth area: a downloaded firmware's check ----

    /** The MD5 of the file's bytes, Base64. */
    public static String md5AsBase64(java.io.File file) throws java.io.IOException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(java.nio.file.Files.readAllBytes(file.toPath()));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
