/*
 * Gives the app its own preferences type, inheriting everything from PreferencesUtil.
 */
package unnamed;

import com.tuya.smart.android.base.utils.PreferencesUtil;

public class AppPreferences extends PreferencesUtil {
}
