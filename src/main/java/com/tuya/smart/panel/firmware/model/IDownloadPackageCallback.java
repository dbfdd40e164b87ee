package com.tuya.smart.panel.firmware.model;

/**
 * The download step of a firmware update.
 */
public interface IDownloadPackageCallback {

    /**
     * Only the timeout is reported through this view.
     */
    interface IDownloadPackageView {
        /** No progress came for too long. */
        void onTimeOut();
    }
}
