package com.tuya.smart.login.base.model;

/**
 * Approves a QR-code login token in the cloud.
 */
public interface IQRCodeModel {
    void authorizeQrToken(String qrToken);

    /**
     * Releases the model. Call this when the owning screen is destroyed.
     */
    void onDestroy();
}
