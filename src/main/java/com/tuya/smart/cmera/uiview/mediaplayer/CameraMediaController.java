package com.tuya.smart.cmera.uiview.mediaplayer;

/**
 * The camera video player's controls: the page's layout (portrait or full screen).
 */
public class CameraMediaController {

    /**
     * PORTRAIT is the page type CameraVideoView starts with.
     */
    public enum PageViewType {PORTRAIT, LANDSCAPE}
}
