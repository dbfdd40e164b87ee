package unnamed;

import android.util.Base64;

import com.tuya.smart.android.base.database.StorageHelper;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the stored Wi-Fi passwords (AES, Base64) with this install's own key.
 */
public class PasswordCipher {

    /** The key that earlier versions stored with; their passwords are still read. */
    private static final String FIXED_KEY = "PLACEHOLDER_KEY_";

    public static String encryptStored(String text) {
        return encrypt(text, localKey());
    }

    /** A stored password in clear, or null. */
    public static String decryptStored(String text) {
        String clear = decrypt(text, localKey());
        return clear != null ? clear : decrypt(text, FIXED_KEY);
    }

    /** Made at random on first use and kept in the app's private storage. */
    private static synchronized String localKey() {
        String key = StorageHelper.getStringValue("TY_WIFI_PASSWD_KEY", null);
        if (key == null) {
            byte[] random = new byte[16];
            new SecureRandom().nextBytes(random);
            key = String.format("%032x", new BigInteger(1, random));
            StorageHelper.setStringValue("TY_WIFI_PASSWD_KEY", key);
        }
        return key;
    }

    public static String encrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] out = cipher.doFinal((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** The clear text, or null when it cannot be decrypted with this key. */
    public static String decrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
