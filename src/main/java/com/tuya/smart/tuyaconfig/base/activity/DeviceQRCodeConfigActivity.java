package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

import unnamed.DeviceConfigPresenter;
import unnamed.QcDeviceConfigPresenter;

/**
 * The pairing page of camera pairing (the camera reads a QR code from the phone).
 */
public class DeviceQRCodeConfigActivity extends BaseDeviceConfigActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.ty_qc_config_title));
    }

    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view) {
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
        return "DeviceQRCodeConfigActivity";
    }
}
