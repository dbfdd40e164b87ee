package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The build's settings: the app's version name and the cloud environment it talks to.
 */
public class AppConfig {

    public enum Env {
        ONLINE,
        PREVIEW,
        DAILY
    }

    /**
     * Read once, when the class loads, and empty when the package is not found.
     */
    public static String versionName = readVersionName();

    /** This build talks to the online cloud. */
    public static Env getEnv() {
        // Always ONLINE in this build.
        return Env.ONLINE;
    }

    private static String readVersionName() {
        // ServiceLocator must hold its context before this class is first used.
        Context context = ServiceLocator.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // ---- panels: the app's id at the cloud (web pages take it), the RN bundles' folder ----

    public static String clientId = "tuyasmart_android";

    /** The folder, under the RN folder, of the base bundle ("" for the RN folder itself). */
    public static String bundleDirName = "";
}
