/*
 * Hosts a BLE + Wi-Fi pairing whose steps are fragments placed into one container through
 * initFragment and replaceFragment. onConfigResult ends it and returns the outcome to the opener.
 * createPresenter is the hook FreeBleWifiConfigActivity overrides to run a different presenter on
 * the same page.
 */
package com.tuya.smart.bleconfig.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tuya.bleconfig.R;
import com.tuya.smart.bleconfig.view.IWifiContract;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.WifiConfigFailurePresenter;

/**
 * BLE + Wi-Fi pairing (route "wifi_ble_normal_config", extra "key_uuid"): the Wi-Fi, the progress, the result or
 * the failure dialog.
 */
public class BleWifiConfigActivity extends BaseActivity implements IWifiContract.View {
    protected IWifiContract.Presenter presenter;

    @Override
    public String getPageName() {
        return "BleWifiConfigActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bleconfig_activity_config);
        createPresenter(getIntent().getStringExtra("key_uuid"));
        // start() relies on createPresenter having filled the presenter field through
        // setPresenter.
        presenter.start();
    }

    /** Makes the page's presenter, which sets itself with setPresenter. */
    protected void createPresenter(String uuid) {
        new WifiConfigFailurePresenter(this, this, uuid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void setPresenter(IWifiContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void initFragment(Fragment fragment) {
        // commitAllowingStateLoss lets the step change even after the activity's state was saved,
        // at the cost that the change may be lost on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.ble_config_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.ble_config_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onConfigResult(boolean success, String msg, String devId, String uuid, String devName) {
        Intent result = new Intent();
        result.putExtra("key_uuid", uuid);
        if (success) {
            result.putExtra("key_deviceId", devId);
            result.putExtra("key_deviceName", devName);
        }
        // On failure only key_uuid is put, so the opener gets RESULT_CANCELED with no device
        // fields and no key_error.
        setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
        finish();
    }
}
