/*
 * Shows a list screen titled from the firmware_info string and forwards item clicks and lifecycle
 * calls to a FirmWarePresenter built for the inherited mDevId. The presenter is destroyed once,
 * either on a pause while finishing or in onDestroy, with a flag guarding against a second call.
 * exit closes this screen and the camera screens.
 */
package com.tuya.smart.ipc.camera.ota.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.ipc.camera.ota.R;
import com.tuya.smart.ipc.camera.ota.presenter.FirmWarePresenter;
import com.tuya.smart.ipc.camera.ota.view.IFirmWareInfoView;

import unnamed.ToastUtils;

public class CameraFirmwareinfoActivity extends BaseListActivity implements IFirmWareInfoView {
    private static final String TAG = CameraFirmwareinfoActivity.class.getSimpleName();
    private FirmWarePresenter mPresenter;
    private boolean isDestoryed = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initPresenter();
    }

    /**
     * mDevId is read here, after super.onCreate has run.
     */
    private void initPresenter() {
        mPresenter = new FirmWarePresenter(this, this, mDevId);
    }

    /**
     * Reachable from both onPause, when finishing, and onDestroy; the flag makes the second call
     * return early.
     */
    private void destory() {
        if (isDestoryed) {
            return;
        }
        mPresenter.onDestroy();
        isDestoryed = true;
    }

    @Override
    public void onClick(String id) {
        mPresenter.onClick(id);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.onPuase();
        // Releasing the presenter on a finishing pause happens before onDestroy, which then finds
        // the flag already set.
        if (this.isFinishing()) {
            destory();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.firmware_info);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.e(TAG, "onDestroy: ");
        destory();
    }


    @Override
    public void exit(int errorCode) {
        // Any error code closes this screen and the camera screens through ActivityUtils.
        finish();
        ActivityUtils.finishCamera();
    }

    @Override
    public void showToast(int strId) {
        ToastUtils.showToast(this, strId);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
    }

    @Override
    public void onSwitched(String id, boolean isSwitched) {
    }
}
