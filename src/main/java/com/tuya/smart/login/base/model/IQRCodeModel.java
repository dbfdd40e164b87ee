package com.tuya.smart.login.base.model;

/**
 * Approves a QR-code login token in the cloud.
 */
public interface IQRCodeModel {
    void b(String qrToken);

    void onDestroy();
}
