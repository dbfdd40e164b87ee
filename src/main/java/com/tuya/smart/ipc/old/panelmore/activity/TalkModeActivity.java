/*
 * Hosts the talk mode settings list; the base list page draws the rows and every click, check and
 * switch is handed by row id to a TalkModePresenter for the device, which decides what each does.
 */
package com.tuya.smart.ipc.old.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.presenter.TalkModePresenter;

/**
 * The talk mode (one-way or two-way) from the old settings page (old TalkModePresenter).
 */
public class TalkModeActivity extends BaseListActivity {
    private TalkModePresenter mPresenter;

    /**
     * The device id rides in the extra_camera_uuid extra of the returned intent.
     */
    public static Intent getGotoTalkModeActivityIntent(String devId, Context context) {
        return new Intent(context, TalkModeActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new TalkModePresenter(this, this, mDevId);
    }

    @Override
    String getActivityTitle() {
        return getString(R.string.ipc_talk_mode);
    }

    @Override
    public void onClick(String id) {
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
        // The presenter goes first, while the activity is still intact.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
