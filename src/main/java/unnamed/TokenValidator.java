package unnamed;

/**
 * Whether the H5 token kept in the web container's preferences is still valid.
 */
public class TokenValidator {

    public static boolean isValid(PreferencesHelper prefs) {
        try {
            // The stored value is the expiry in epoch milliseconds. A missing value becomes "0"
            // and is invalid, and a non-number is invalid too.
            return Long.parseLong(prefs.getString("web_token_expire", "0")) > System.currentTimeMillis();
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
