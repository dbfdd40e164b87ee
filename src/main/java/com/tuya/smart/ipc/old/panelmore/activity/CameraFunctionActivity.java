/*
 * The old settings page's basic function list. Every click and switch goes to
 * CameraFunctionPresenter, checkboxes are ignored, and the list is rebuilt each time the page
 * resumes.
 */
package com.tuya.smart.ipc.old.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.presenter.CameraFunctionPresenter;

/**
 * The camera's basic functions from the old settings page (old CameraFunctionPresenter): night vision and talk mode.
 */
public class CameraFunctionActivity extends BaseListActivity {
    private CameraFunctionPresenter mPresenter;

    public static Intent getGotoFunctionActivityIntent(String devId, Context context) {
        return new Intent(context, CameraFunctionActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CameraFunctionPresenter(this, this, mDevId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs right after onCreate, so the first list and every return to the page both
        // come from the presenter's current state.
        mPresenter.updateSettingList();
    }

    @Override
    String getActivityTitle() {
        return getString(R.string.ipc_basic_feature_list);
    }

    @Override
    public void onClick(String id) {
        mPresenter.onClick(id);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
    }

    @Override
    public void onSwitched(String id, boolean isSwitched) {
        mPresenter.onSwitched(id, isSwitched);
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base teardown.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
