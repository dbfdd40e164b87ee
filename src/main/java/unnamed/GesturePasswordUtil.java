/*
 * Provides static helpers for a gesture password kept in app preferences. They encode the drawn
 * digits into a hash, save and clear it, and launch GesturePasswordActivity in verify, reset or
 * login mode. They also track failed attempts through three preference keys: a last-attempt
 * timestamp, a counter and a lock flag. recordFailedAttempt updates these keys, and resetTryCount
 * clears them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.personal.base.gesturePassword.activity.GesturePasswordActivity;

public final class GesturePasswordUtil {

    private static String[] gestureWords = new String[]{"progress", "upload", "notification", "photo", "video",
            "task", "beautiful", "conclusion", "evaluate"};

    public static boolean enabled = false;

    public static boolean isGestureSupported() {
        return false;
    }

    /**
     * Maps each gesture digit ('1'..'9') to a word, joins the words with "++" and returns the
     * Base64 MD5 of the result.
     */
    public static String encodePassword(final String password) {
        // Each character must be '1' to '9', because it indexes the nine-word table, and any other
        // character throws. For "123" the hashed string is "progress++upload++notification". An
        // empty input returns an empty string instead of a hash.
        int length = password.length();
        if (length <= 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(gestureWords[password.charAt(0) - '1']);
        for (int i = 1; i < length; i++) {
            stringBuilder.append("++");
            stringBuilder.append(gestureWords[password.charAt(i) - '1']);
        }
        return MD5Util.md5AsBase64(stringBuilder.toString());
    }

    public static void clearGesturePassword() {
        // Clears the enabled flag, the set flag and the stored value together. Afterwards
        // isGesturePasswordSet and isGesturePasswordEnabled both report false.
        AppPreferences.set("setting_gesture_password", false);
        AppPreferences.set("setting_set_gesture_password", false);
        AppPreferences.set("gesture_password", "");
    }

    /**
     * 设置密码
     */
    public static void saveGesturePassword(String password) {
        // Stores the value as given, without encoding it. It marks the password as set but leaves
        // the enabled flag unchanged.
        AppPreferences.set("gesture_password", password);
        AppPreferences.set("setting_set_gesture_password", true);
    }

    /**
     * 验证手势密码
     */
    public static void startVerifyForResult(Context context, int requestCode) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, GesturePasswordActivity.class);
        intent.putExtra("mode_type", "1");
        // The context must be an Activity, because it is cast to one to start the activity for a
        // result.
        ActivityNavigator.startActivityForResult((Activity) context, intent, requestCode, 2, false);
    }

    public static void startResetGesture(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, GesturePasswordActivity.class);
        intent.putExtra("mode_type", "2");
        ActivityNavigator.startIntent(activity, intent, 0, true);
    }

    public static void startGestureLogin(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, GesturePasswordActivity.class);
        intent.putExtra("mode_type", "3");
        ActivityNavigator.startIntent(activity, intent, 0, false);
    }

    public static boolean isGesturePasswordSet() {
        return AppPreferences.getBoolean("setting_set_gesture_password", false);
    }

    public static boolean isGesturePasswordEnabled() {
        return AppPreferences.getBoolean("setting_gesture_password");
    }

    public static long getTimeSinceLastTry() {
        long gesturePasswordTryMore = AppPreferences.getLong("gesture_password_try_more");
        // A zero timestamp means no attempt was ever recorded. In that case the method returns 0,
        // not the time since the epoch.
        if (gesturePasswordTryMore == 0){
            return 0;
        }
        return System.currentTimeMillis() - gesturePasswordTryMore;
    }

    public static void resetTryCount() {
        AppPreferences.set("gesture_password_try_more", System.currentTimeMillis());
        AppPreferences.set("gesture_password_try_more_lock", false);
        AppPreferences.set("gesture_password_try_more_lock_time", 0);
    }

    public static void recordFailedAttempt() {
        int checkFailed = AppPreferences.getInt("gesture_password_try_more_lock_time");
        L.d("GesturePasswordUtil", "checkFailed" + checkFailed);
        // The counter is stored under the lock_time key. If the count is nonzero and the last
        // attempt was more than an hour ago, everything resets and this failure is not counted.
        // Otherwise the timestamp moves forward and the count rises from 0 to 4. A fifth failure,
        // with each failure within an hour of the one before, finds the count at 4 and sets the
        // lock flag.
        if (checkFailed > 0 && getTimeSinceLastTry() > 60 * 60 * 1000) {
            resetTryCount();
        } else {
            AppPreferences.set("gesture_password_try_more", System.currentTimeMillis());
            if (checkFailed >= 4) {
                AppPreferences.set("gesture_password_try_more_lock", true);
            } else {
                checkFailed++;
                AppPreferences.set("gesture_password_try_more_lock_time", checkFailed);
            }
        }
    }

    public static void resetLock() {
        resetTryCount();
    }
}
