/*
 * Abstract page where the user enters a device UUID by hand or through a scanner that a subclass
 * opens in gotoScan. DeviceScanPresenter drives the page through the view callbacks. updateUUid
 * fills the text field, and updateConfirm enables Confirm when the field is non-empty. gotoSucc
 * returns the bound device id and closes the page. Activity results go to the presenter, and the
 * presenter is released in onDestroy.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IDeviceScanView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.DeviceScanPresenter;

/**
 * A device's IMEI/UUID page: typed in or read by the scanner (which hands it back on the event bus), then bound
 * through DeviceScanPresenter; on success the page closes with result 1012 and "extra_device_id".
 */
public abstract class DeviceScanActivity extends BaseActivity implements IDeviceScanView, View.OnClickListener {
    protected EditText etUUid;
    protected Button mConfirm;
    protected DeviceScanPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_device_scan);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        etUUid = (EditText) findViewById(R.id.et_uuid);
        mConfirm = (Button) findViewById(R.id.confirm);
        // Clicks on confirm and scan reach this activity's onClick, which this abstract class
        // leaves to its subclasses.
        mConfirm.setOnClickListener(this);
        findViewById(R.id.scan).setOnClickListener(this);
        // Created last, after the views it drives exist.
        mPresenter = new DeviceScanPresenter(this, this);
    }

    public abstract void gotoScan();

    @Override
    public void gotoSucc(String devId) {
        Intent data = new Intent();
        data.putExtra("extra_device_id", devId);
        setResult(1012, data);
        finish();
    }

    @Override
    public void updateUUid(String uuid) {
        etUUid.setText(uuid);
    }

    @Override
    public void updateConfirm() {
        // Only emptiness is checked; any non-empty text, even a single space, enables Confirm.
        mConfirm.setEnabled(!TextUtils.isEmpty(etUUid.getText()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super, with every request code, so the presenter decides which results
        // it handles.
        mPresenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
