package com.tuyasmart.stencil.component.download;

/**
 * A file download's listener.
 */
public class Downloader {
    /** a(path) done, a(code, msg) failed, a(progress) percent. */
    public interface OnDownloaderListener {
        void a(String destFilePath);

        void a(int errorCode, String msg);

        void a(int progress);
    }
}
