/*
 * Downloads a file from a URL on a new thread into the given folder, keeping the URL's last path
 * segment as the file name. The result is posted to the main looper. The listener gets the
 * absolute path on success, or code 1 with the error message on any exception.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tuyasmart.stencil.component.download.Downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a firmware file into a folder (on a thread of its own); the listener hears on the main thread.
 */
public class FirmwareDownloader {
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * The listener is read only when a result is posted, so one set after download starts still
     * hears it.
     */
    private Downloader.OnDownloaderListener listener;

    public FirmwareDownloader(Context context) {
    }

    public void setOnDownloaderListener(Downloader.OnDownloaderListener listener) {
        this.listener = listener;
    }

    public void download(final String url, final String dir, final long size) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File folder = new File(dir);
                    folder.mkdirs();
                    // The file name is the text after the last slash; a URL ending in /fw/dev.bin
                    // gives dev.bin.
                    final File dest = new File(folder, url.substring(url.lastIndexOf('/') + 1));
                    // Try-with-resources closes both streams before success is posted, so the file
                    // is complete when the listener sees it.
                    try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(dest)) {
                        byte[] buffer = new byte[4096];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // Results are posted so the listener runs on the main thread, not on the
                    // download thread.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onDownloadSuccess(dest.getAbsolutePath());
                            }
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                // String.valueOf turns a null message into the text "null".
                                listener.onDownloadError(1, String.valueOf(e.getMessage()));
                            }
                        }
                    });
                }
            }
        }, "firmwareDownload").start();
    }
}
