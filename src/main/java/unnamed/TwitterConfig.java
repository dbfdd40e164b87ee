/*
 * Reads the Twitter app key and secret from string resources through ServiceLocator's context; the
 * config counts as missing when either is null or empty.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.twitterlogin.R;

public class TwitterConfig {

    public static boolean isConfigMissing() {
        return TextUtils.isEmpty(getAppKey())
                || TextUtils.isEmpty(getAppSecret());
    }

    public static String getAppKey() {
        return ServiceLocator.getContext().getString(R.string.twAppKey);
    }

    public static String getAppSecret() {
        return ServiceLocator.getContext().getString(R.string.twAppSecret);
    }

}
