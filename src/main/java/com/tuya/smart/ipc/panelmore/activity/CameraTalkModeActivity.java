/*
 * Hosts the talk mode list and passes lifecycle, click and check events on its rows to
 * CameraTalkModePresenter, which is created in onCreate from the inherited mDevId.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraTalkModePresenter;

/**
 * The camera's talk mode (CameraTalkModePresenter): one-way or two-way.
 */
public class CameraTalkModeActivity extends BaseListActivity {
    private CameraTalkModePresenter mPresenter;

    public static Intent getGotoTalkModeActivityIntent(String devId, Context context) {
        return new Intent(context, CameraTalkModeActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created only after super.onCreate has run, so the base activity is set up before it is
        // handed to the presenter as its first two arguments.
        mPresenter = new CameraTalkModePresenter(this, this, mDevId);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.ipc_talk_mode);
    }

    @Override
    public void onClick(String id) {
        mPresenter.onClick(id);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // Checks go through unchanged with the row id, so the presenter decides which mode the
        // checked row stands for.
        mPresenter.onChecked(id, isChecked);
    }

    @Override
    public void onDestroy() {
        // Destroy reaches the presenter before the base class tears down the activity.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
