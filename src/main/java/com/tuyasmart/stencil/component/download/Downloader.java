package com.tuyasmart.stencil.component.download;

/**
 * A file download's listener.
 */
public class Downloader {
    /** Told when the file is downloaded, when the download failed, and of its progress in percent. */
    public interface OnDownloaderListener {
        void onDownloadSuccess(String destFilePath);

        void onDownloadError(int errorCode, String msg);

        /**
         * In percent, so the expected range is 0 to 100.
         */
        void onDownloadProgress(int progress);
    }
}
