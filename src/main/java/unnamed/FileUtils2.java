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
        // Null bytes, a path with no parent folder, or a folder that can't be made all give false.
        if (bytes == null || dir == null || (!dir.exists() && !dir.mkdirs())) {
            return false;
        }
        // An existing file is overwritten.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The file's text, or null when it cannot be read. */
    public static String readFile(String path) {
        try {
            return new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Deletes a file or a folder with its content. */
    public static boolean deleteFile(File file) {
        // listFiles is null for a plain file, so only the delete below runs.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Tells only whether this file or folder itself was deleted.
        return file.delete();
    }
}
