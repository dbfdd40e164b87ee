/*
 * Hosts the sound detection settings list. It forwards each lifecycle step, and each click, check
 * and switch on a row, to CameraSoundCheckPresenter, which is built in onCreate from the inherited
 * mDevId.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraSoundCheckPresenter;

/**
 * The camera's sound check page (CameraSoundCheckPresenter).
 */
public class CameraSoundCheckActivity extends BaseListActivity {
    private CameraSoundCheckPresenter mPresenter;

    public static Intent getGotoSoundCheckActivityIntent(String devId, Context context) {
        return new Intent(context, CameraSoundCheckActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CameraSoundCheckPresenter(this, this, mDevId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after the base class has resumed, each time the page comes back to the foreground.
        mPresenter.onResume();
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.ipc_setting_sound_check);
    }

    @Override
    public void onClick(String id) {
        // Row ids are passed through unchanged, so the presenter matches them against the ids it
        // gave its rows.
        mPresenter.onClick(id);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        mPresenter.onChecked(id, isChecked);
    }

    @Override
    public void onSwitched(String id, boolean isSwitched) {
        mPresenter.onSwitched(id, isSwitched);
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before the base activity's own destruction.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
