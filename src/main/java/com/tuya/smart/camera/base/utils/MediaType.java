package com.tuya.smart.camera.base.utils;

/**
 * What a local capture is: a picture or a video.
 */
public enum MediaType {
    /**
     * Exactly two kinds, so a capture is one or the other.
     */
    PIC, VIDEO
}
