package com.tuya.smart.tuyaconfig.base.view;

import android.graphics.Bitmap;

/**
 * Camera pairing's QR step: shows the Wi-Fi QR code that the camera reads.
 */
public interface IQRCodeView {
    /**
     * The code that the camera reads.
     */
    void showQRCode(Bitmap bitmap);
}
