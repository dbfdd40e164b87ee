/*
 * Sub-device pairing screen built on BaseDeviceConfigActivity. It keeps the
 * GatewaySubDevicePresenter it creates and passes it the gateway id from the "devid" extra;
 * switching to the other mode sets result 0 and finishes.
 */
package com.tuya.smart.tuyaconfig.base.activity.gateway;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.tuyaconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

import unnamed.DeviceConfigPresenter;
import unnamed.GatewaySubDevicePresenter;

public class DeviceGWSubConfigActivity extends BaseDeviceConfigActivity {
    private final String TAG = DeviceGWSubConfigActivity.class.getSimpleName();
    private String mDevId;
    private GatewaySubDevicePresenter mPresenter;

    public void changeToOtherMode() {
        // AddGWSubDevActivity finishes on any result for request 911, so this ends that screen as
        // well.
        setResult(0);
        finish();
    }

    public void goToOtherModeByCamera() {
    }

    public void initMenu() {
    }

    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView iDeviceConfigView) {
        this.mPresenter = new GatewaySubDevicePresenter(this, iDeviceConfigView);
        return this.mPresenter;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mDevId = getIntent().getStringExtra("devid");
        // mPresenter is assigned only in getPresenter, so this line relies on that call having
        // happened during super.onCreate.
        this.mPresenter.setDeviceId(this.mDevId);
    }

    public String getPageName() {
        return DeviceGWSubConfigActivity.class.getSimpleName();
    }
}
