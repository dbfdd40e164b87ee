package unnamed;

import java.io.File;

/**
 * The app's cache folders.
 */
public class CacheDirectory {

    /** The app's cache folder, ending with a separator. */
    public static String getRootPath() {
        // Needs ServiceLocator's context to be set. The folders below are only named here, not
        // created.
        return ServiceLocator.getContext().getCacheDir().getAbsolutePath() + File.separator;
    }

    /** The app's cache folder (as getRootPath). */
    public static String getCacheDir() {
        return getRootPath();
    }

    // ---- camera area: where captures go on old phones ----

    /** The folder of camera snapshots, ending with a separator. */
    public static String getScreenshotPath() {
        // Not created here, so callers make the folder before writing into it.
        return getRootPath() + "screenshot" + File.separator;
    }

    /** The folder of camera videos, ending with a separator. */
    public static String getVideoPath() {
        return getRootPath() + "video" + File.separator;
    }
}
