/*
 * AP-mode pairing screen: it keeps the shared pairing layout, sets the AP title and supplies an
 * ApDeviceConfigPresenter. It has no toolbar menu and does nothing on the camera hand-off.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

import unnamed.DeviceConfigPresenter;
import unnamed.ApDeviceConfigPresenter;

/**
 * The pairing page of AP pairing (the phone joins the device's hotspot).
 */
public class DeviceApConfigActivity extends BaseDeviceConfigActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set after super.onCreate, which has already built the layout, the toolbar
        // and the presenter.
        setTitle(getString(R.string.ty_ap_config_title));
    }

    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view) {
        return new ApDeviceConfigPresenter(context, view);
    }

    @Override
    public void initMenu() {
    }

    @Override
    public void goToOtherModeByCamera() {
    }

    @Override
    public String getPageName() {
        return "DeviceApConfigActivity";
    }
}
