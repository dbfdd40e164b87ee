package unnamed;

import com.tuya.smart.android.base.utils.PreferencesUtil;

/**
 * The push switch as last read from the cloud: 1 on (also before the first answer), 0 off.
 */
public class NoDisturbPrefs {

    public static int getPushEnabledValue() {
        return PreferencesUtil.getBoolean("nodisturb_push_enabled", true) ? 1 : 0;
    }

    public static void setPushEnabledValue(int value) {
        // Any value other than 1 is stored as off.
        PreferencesUtil.set("nodisturb_push_enabled", value == 1);
    }
}
