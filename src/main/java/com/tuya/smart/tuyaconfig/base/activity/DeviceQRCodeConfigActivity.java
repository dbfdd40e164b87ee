package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

import unnamed.DeviceConfigPresenter;
import unnamed.DeviceConfigWithQrPresenter;
import unnamed.QcDeviceConfigPresenter;

/**
 * The pairing page of camera pairing (the camera reads a QR code from the phone; route "device_qc_config") and of a
 * device whose own QR code was scanned (route "device_qrcode_config_new", extra "extra_device_qrcode_uuid").
 */
public class DeviceQRCodeConfigActivity extends BaseDeviceConfigActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.ty_qc_config_title));
    }

    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view) {
        // Only the presence of the uuid extra matters, not its value. Without it the page does
        // camera pairing through QcDeviceConfigPresenter.
        if (getIntent().hasExtra("extra_device_qrcode_uuid")) {
            return new DeviceConfigWithQrPresenter(context, view);
        }
        return new QcDeviceConfigPresenter(context, view);
    }

    @Override
    public void initMenu() {
    }

    @Override
    public void goToOtherModeByCamera() {
    }

    @Override
    public String getPageName() {
        // Fixed page name; it does not change with which presenter was chosen.
        return "DeviceQRCodeConfigActivity";
    }
}
