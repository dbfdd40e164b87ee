/*
 * Callbacks that a downloader reports to: progress updates, an error with its id and message, and
 * completion.
 */
package com.tuya.smart.splash.util;

public interface IDownLoaderListener {
    void onDownloadProgress(int progress);

    void onDownloadError(int errorId, String errorMsg);

    void onDownloadFinish();
}
