package com.tuya.smart.scan.model;

/**
 * The scanner's screen as its presenter sees it.
 */
public interface IScanView {
    /** Lets the camera go on scanning after a code was handled. */
    void releaseCamera();

    /**
     * Closes the scanner's page.
     */
    void finishActivity();
}
