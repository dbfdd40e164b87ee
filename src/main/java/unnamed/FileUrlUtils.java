package unnamed;

import java.io.File;

/**
 * Where a downloaded panel bundle lies: files/rn/&lt;name&gt;/android.busi.jsbundle (a full path is taken as it is).
 */
public final class FileUrlUtils {

    private FileUrlUtils() {
    }

    public static String toFileUrl(String bundleName) {
        // A name that starts with the separator is taken as a full path and returned unchanged;
        // "abc" becomes the rn folder's abc/android.busi.jsbundle.
        if (bundleName.startsWith(File.separator)) {
            return bundleName;
        }
        return RnBundleFiles.getRnDir() + File.separator + bundleName + File.separator + "android.busi.jsbundle";
    }
}
