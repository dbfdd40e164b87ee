/*
 * Reads a panel screen's launch extras by fixed keys, with one static getter per key. Each getter
 * falls back when the extra is absent: strings to null, booleans to false, and the group id to -1.
 * PanelOpenHandler fills the Intent with these same constants, so a renamed key stays consistent
 * on both sides.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * What a panel screen was opened with (its Intent's extras, put by PanelOpenHandler).
 */
public final class PanelDeviceInfo {
    public static final String DEV_ID = "devId";
    public static final String GROUP_ID = "groupId";
    public static final String UI_ID = "uiId";
    public static final String UI_VERSION = "uiVersion";
    public static final String DEBUG = "isDebug";
    public static final String ONLINE = "isOnline";
    public static final String BUNDLE_NAME = "bundleName";
    public static final String DEVELOPER_SUPPORT = "developerSupport";
    public static final String CAMERA_ENABLED = "cameraEnabled";

    private PanelDeviceInfo() {
    }

    private static Intent intent(Activity activity) {
        // An activity without an Intent gets an empty one, so every getter returns its default
        // instead of failing.
        return activity.getIntent() != null ? activity.getIntent() : new Intent();
    }

    public static String getDeviceId(Activity activity) {
        return intent(activity).getStringExtra(DEV_ID);
    }

    /** The group's id, -1 for a device's panel. */
    public static long getGroupId(Activity activity) {
        // The extra must be stored as a long. getLongExtra returns the default for an extra of
        // another type, such as an int.
        return intent(activity).getLongExtra(GROUP_ID, -1L);
    }

    public static String getUiId(Activity activity) {
        return intent(activity).getStringExtra(UI_ID);
    }

    public static String getUiVersion(Activity activity) {
        return intent(activity).getStringExtra(UI_VERSION);
    }

    public static boolean isDebugMode(Activity activity) {
        return intent(activity).getBooleanExtra(DEBUG, false);
    }

    public static boolean isOnline(Activity activity) {
        return intent(activity).getBooleanExtra(ONLINE, false);
    }

    /** The panel's JS bundle file. */
    public static String getBundleName(Activity activity) {
        return intent(activity).getStringExtra(BUNDLE_NAME);
    }

    public static boolean isDeveloperSupport(Activity activity) {
        return intent(activity).getBooleanExtra(DEVELOPER_SUPPORT, false);
    }

    public static boolean isCameraEnabled(Activity activity) {
        return intent(activity).getBooleanExtra(CAMERA_ENABLED, false);
    }
}
