package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File writing helpers.
 */
public class FileUtils2 {

    /** Writes bytes to path, making its folder; false when it could not. */
    public static boolean writeFile(byte[] bytes, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (bytes == null || dir == null || (!dir.exists() && !dir.mkdirs())) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
