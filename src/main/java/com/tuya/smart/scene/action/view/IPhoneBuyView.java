package com.tuya.smart.scene.action.view;

/**
 * The page that buys phone-call notification credits.
 */
public interface IPhoneBuyView {
    void showSuc();
}
