package com.tuya.smart.login.base.view;

/**
 * The approval of a login shown as a QR code on another device.
 */
public interface IQRCodeAuthView {
    /**
     * The answer to a token approval: a message on failure, nothing on success.
     */
    void loginFailure(String error);

    void loginSuccess();
}
