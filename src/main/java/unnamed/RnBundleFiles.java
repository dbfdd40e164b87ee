/*
 * Resolves paths under the app's internal files directory for the rn folder and its base bundle.
 * It also copies the base bundle from the "split/base.jsbundle" asset into place when the file is
 * absent.
 */
package unnamed;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class RnBundleFiles {

    public static String getRnDir() {
        return ServiceLocator.getContext().getFilesDir().getAbsolutePath() + File.separator + "rn";
    }

    /**
     * base.jsbundle完整路径
     */
    public static String getBundlePath() {
        // AppConfig.bundleDirName is joined directly to "base.jsbundle" with no separator added
        // between them.
        return getRnDir()
                + File.separator + AppConfig.bundleDirName + "base.jsbundle";
    }

    public static void ensureRnDir() {
        File file = new File(getRnDir());
        // mkdir creates only the final rn folder, whose parent is the app files directory.
        if (!file.exists()) {
            file.mkdir();
        }
    }

    public static boolean copyBaseBundle() {
        String bundlePath = getBundlePath();
        File file = new File(bundlePath);
        // An existing file is left untouched and counts as success.
        if (!file.exists()) {
            InputStream in;
            OutputStream out;
            try {
                file.createNewFile();
                AssetManager assetManager = ServiceLocator.getContext().getAssets();
                in = assetManager.open("split/base.jsbundle");
                out = new FileOutputStream(file);
                byte[] buff = new byte[1024];
                int len = 0;
                // Copies the asset in 1 KB chunks until read reports no more bytes.
                while ((len = in.read(buff)) > 0) {
                    out.write(buff, 0, len);
                }
                in.close();
                out.close();
            } catch (Exception ex) {
                // The partly written file is deleted, so the next call finds no file and copies
                // again.
                if (file.exists()) {
                    try {

                        file.delete();
                    } catch (Exception e) {
                        //ignore
                    }
                }
                return false;
            }
        }
        return true;
    }
}
