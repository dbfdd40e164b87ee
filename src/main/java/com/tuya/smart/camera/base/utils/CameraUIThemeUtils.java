package com.tuya.smart.camera.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The panel theme of each camera, as the cloud configured it (kept in the app's preferences).
 */
public class CameraUIThemeUtils {
    private static final String PREFS = "camera_ui_theme";

    /** True when the camera's theme is to be asked for: none is kept yet, or it is neither of the two given versions. */
    public static boolean getCameraThemeUI(Context context, String devId, int version, int otherVersion) {
        // Null when nothing is kept yet. Versions are stored as the text of a number and compared
        // as strings.
        String kept = prefs(context).getString(devId + "_version", null);
        // Example: with "2" kept, version 2 and otherVersion 1 give false, so no request is made;
        // with "3" kept, the result is true.
        return kept == null || !(String.valueOf(version).equals(kept) || String.valueOf(otherVersion).equals(kept));
    }

    public static void setCameraThemeUI(Context context, String devId, String version, String theme) {
        // Version and theme go in one edit, so they are saved together.
        prefs(context).edit().putString(devId + "_version", version).putString(devId + "_theme", theme).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ---- camset ----

    /** The settings page version the cloud configured for the camera ("1" the old page, "2" the new one), or null. */
    public static String getSettingPanelVersion(Context context, String devId) {
        // This reads the same key the theme's version is kept under.
        return prefs(context).getString(devId + "_version", null);
    }
}
