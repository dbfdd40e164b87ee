package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Where the pairing pages keep their files (e.g. the last Wi-Fi used, "ez_wifi_config_info").
 */
public class PathUtils {

    public static String getCacheDirPath() {
        // The path ends in a separator, so a file name can be appended directly.
        return CacheDirectory.getRootPath() + "config" + File.separator;
    }

    public static File getCacheFile(Context context, String name) {
        return new File(getCacheDirPath(), name);
    }
}
