/*
 * Writes and reads named text files in the app's cache directory, where the country lists are
 * kept. writeFile and readFile are synchronized on the class, so a read never sees a half-written
 * file from another thread. fileExists takes no lock and only checks that the path exists.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class CountryFileCaches {

    public synchronized static void writeFile(Context context, String filename, String writeStr) throws IOException {
        L.i("CountryFileCaches", "writeFile writeFile start");

        // The path is the cache directory plus the bare file name, so a name containing slashes
        // would point into a subdirectory.
        String path = context.getCacheDir() + "/" + filename;
        File file = new File(path);
        if (!file.exists()) {
            L.i("CountryFileCaches", "writeFile file not exist");
            file.createNewFile();
        }
        // Opening the stream truncates an existing file, so each write replaces the whole content.
        FileOutputStream fout = new FileOutputStream(file);
        // The writer uses the platform default charset.
        OutputStreamWriter osw = new OutputStreamWriter(fout);
        osw.write(writeStr);
        // Closing the writer first flushes its buffered characters into the stream before the
        // stream is closed.
        osw.close();
        fout.close();
        L.i("CountryFileCaches", "writeFile finish");
    }

    public synchronized static String readFile(Context context, String filename) throws IOException {
        L.i("CountryFileCaches", "writeFile readFile start");

        StringBuilder sb = new StringBuilder();
        String path = context.getCacheDir() + "/" + filename;
        File file = new File(path);
        // A missing file gives an empty string instead of an exception, and callers treat that as
        // no cache.
        if (!file.exists()) {
            return "";
        }
        FileReader fileReader = new FileReader(file);
        BufferedReader reader = new BufferedReader(fileReader);
        int read;
        // Reading one character at a time keeps line breaks, unlike AssetReader, which drops them.
        while ((read = reader.read()) != -1) {
            sb.append((char) read);
        }
        L.i("CountryFileCaches", "readFile finish");
        return sb.toString();
    }

    public static boolean fileExists(Context context, String filename) {
        String path = context.getCacheDir() + "/" + filename;
        File file = new File(path);
        return file.exists();
    }
}
