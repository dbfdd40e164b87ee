package com.tuya.smart.scene.action.view;

/**
 * The page that sets a delay action.
 */
public interface IDelayView {
    /**
     * The delay split into minutes and seconds, e.g. 90 seconds as 1 and 30.
     */
    void showTime(int minute, int second);
}
