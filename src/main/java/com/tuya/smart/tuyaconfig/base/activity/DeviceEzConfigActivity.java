/*
 * Sets up the EZ pairing page on top of BaseDeviceConfigActivity. onCreate only adds the title,
 * and getPresenter supplies an EzDeviceConfigPresenter to drive the page. The menu and camera-mode
 * hooks are left empty, so this page offers neither.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

import unnamed.DeviceConfigPresenter;
import unnamed.EzDeviceConfigPresenter;

/**
 * The pairing page of EZ pairing (the device listens to the phone's Wi-Fi broadcast).
 */
public class DeviceEzConfigActivity extends BaseDeviceConfigActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the base page's setup is done before the title is set.
        setTitle(getString(R.string.ty_ez_config_title));
    }

    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view) {
        return new EzDeviceConfigPresenter(context, view);
    }

    @Override
    public void initMenu() {
    }

    @Override
    public void goToOtherModeByCamera() {
    }

    @Override
    public String getPageName() {
        return "DeviceEzConfigActivity";
    }
}
