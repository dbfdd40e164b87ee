/*
 * Reads the Facebook app key and secret from string resources through the ServiceLocator context;
 * isConfigMissing is true when either is empty, and FacebookLoginImpl.isAvailable inverts it.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.facebook_login.R;

public class FacebookConfig {

    public static boolean isConfigMissing() {
        return TextUtils.isEmpty(getAppKey()) || TextUtils.isEmpty(getAppSecret());
    }

    public static String getAppKey() {
        return ServiceLocator.getContext().getString(R.string.fbAppKey);
    }

    public static String getAppSecret() {
        return ServiceLocator.getContext().getString(R.string.fbAppSecret);
    }
}
