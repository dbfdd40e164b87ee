/*
 * Wi-Fi step of the older pairing flow. WifiConfigPresenter2 writes the phone's current network
 * into the SSID, password and 5 GHz tip views through IECView. Next hands control to the
 * presenter's onNextClick, which reads the typed password back through getWifiPass. The Wi-Fi info
 * is refreshed on every onResume, so coming back to this screen after a network change shows the
 * new network. Every activity result is passed on to the presenter.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IECView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.WifiConfigPresenter2;

/**
 * The older ("EC") Wi-Fi page of pairing (route "device_ec_config", extras "config_mode" 1 EZ or 0 AP and
 * "extra_help_url"): the network the phone is on, its stored password and the 5 GHz tip; Next opens the connecting
 * page (DeviceBindActivity) and hands its result on to the page that opened this one.
 */
public class DeviceECConfigActivity extends BaseActivity implements IECView {
    private WifiConfigPresenter2 mPresenter;
    private TextView mSsid;
    private EditText mPassword;
    private View m5gTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_ec_wifi);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ty_ez_config_title));
        mSsid = (TextView) findViewById(R.id.tv_ec_wifi_ssid);
        mPassword = (EditText) findViewById(R.id.et_ec_wifi_password);
        m5gTip = findViewById(R.id.tv_ec_5g_tip);
        // Created after the views it writes to are found.
        mPresenter = new WifiConfigPresenter2(this, this);
        findViewById(R.id.btn_ec_wifi_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onNextClick();
            }
        });
        // checkUnknownSsid runs once, at creation; updateWifiInfo then runs in onResume, which
        // follows onCreate.
        mPresenter.checkUnknownSsid();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.updateWifiInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the presenter unfiltered, after the superclass call.
        mPresenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setWifiSSID(String ssid) {
        mSsid.setText(ssid);
    }

    @Override
    public void setWifiPass(String password) {
        mPassword.setText(password);
    }

    @Override
    public String getWifiPass() {
        // Read live from the field, so the presenter gets what the user typed, not just the value
        // setWifiPass put there.
        return mPassword.getText().toString();
    }

    @Override
    public void show5gTip() {
        m5gTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide5gTip() {
        m5gTip.setVisibility(View.GONE);
    }

    @Override
    public void showNoWifi() {
        // With no Wi-Fi, the SSID field shows the no-Wi-Fi message in place of a network name.
        mSsid.setText(R.string.config_ec_no_wifi);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the superclass teardown.
        mPresenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return "DeviceECConfigActivity";
    }
}
