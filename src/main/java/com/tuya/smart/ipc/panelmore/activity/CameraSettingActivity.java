/*
 * Hosts the camera settings list and hands every row action and lifecycle step to
 * CameraSettingPresenter. The presenter drives the page back through the ICameraSettingView
 * callbacks exit and showToast. It is built in onCreate from mDevId, which comes from the
 * BaseListActivity base.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraSettingPresenter;
import com.tuya.smart.ipc.panelmore.view.ICameraSettingView;

import unnamed.ToastUtils;

/**
 * The camera settings page (the new one): the camera's name, room, information, its functions, storage and firmware,
 * sharing, feedback, restart and removal, as CameraSettingPresenter lists them.
 */
public class CameraSettingActivity extends BaseListActivity implements ICameraSettingView {
    private CameraSettingPresenter mPresenter;

    public static Intent getCameraSettingActivityIntent(String devId, android.content.Context context) {
        return new Intent(context, CameraSettingActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CameraSettingPresenter(this, this, mDevId);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.ipc_setting_title);
    }

    @Override
    public void onClick(String id) {
        // Third-party service rows use the service's URL as their id (see FuncOtherSupport), so
        // ids starting with http go to their own handler, apart from the numeric message ids.
        if (id.startsWith("http")) {
            mPresenter.onThirdSupportClick(id);
        } else {
            mPresenter.onClick(id);
        }
    }

    @Override
    public void onSwitched(String id, boolean isSwitched) {
        mPresenter.onSwitch(id, isSwitched);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any page returning here refreshes the settings data, whatever its request or result
        // code, so changes made there show on return.
        mPresenter.updateSettingData();
    }

    @Override
    public void onBackPressed() {
        // The presenter is told before super.onBackPressed finishes the page.
        mPresenter.exitNormal(this);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void exit(int code) {
        // Passes the presenter's code back to the page that started this one, then closes.
        setResult(code);
        finish();
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.showToast(this, resId);
    }
}
