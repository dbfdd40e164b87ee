package com.tuya.smart.tuyaconfig.base.activity;

import android.os.Bundle;

import com.tuya.smart.tuyaconfig.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The older ("EC") pairing's connecting page, opened by WifiConfigPresenter2 with the extras "config_ssid",
 * "config_password" and "config_mode" (its progress presenter, ConfigBindPresenter, belongs to the EC page).
 */
public class DeviceBindActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_fragment_bind_device);
    }

    @Override
    public String getPageName() {
        return "DeviceBindActivity";
    }
}
