/*
 * Shows and drives the SD card settings of a camera. On creation the list is hidden and the
 * presenter is asked whether a card exists and what it stores. The presenter then calls back
 * through IStorageCardView to show or hide loading, pop dialogs and toasts, and reveal the list.
 * Row events go to the presenter by id, and formatting starts only after the user confirms it in a
 * dialog.
 */
package com.tuya.smart.ipc.old.panelmore.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.presenter.StoragePresenter;
import com.tuya.smart.ipc.old.panelmore.view.IStorageCardView;
import com.tuya.smart.utils.DialogUtil;

import unnamed.LoadingDialogs;
import unnamed.ToastUtils;

/**
 * The camera's SD card from the old settings page (old StoragePresenter): capacity, recording switch and mode, format
 * with its progress. The list shows once the camera told the card's capacity.
 */
public class StorageCardActivity extends BaseListActivity implements IStorageCardView {
    private StoragePresenter mPresenter;
    private AlertDialog mNoneDialog;

    public static Intent getStorageCardActivityIntent(String devId, Context context) {
        return new Intent(context, StorageCardActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept hidden so an empty list never shows; showRecycleView is the only place in this
        // class that reveals it.
        rv.setVisibility(View.GONE);
        mPresenter = new StoragePresenter(this, this, mDevId);
        // Both requests go out at once; their answers come back later through the view callbacks
        // below.
        mPresenter.requestIsExistSDcard();
        mPresenter.requestSDStorage();
    }

    @Override
    String getActivityTitle() {
        return getString(R.string.ipc_setting_sd_card);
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
        // Forwarded to the presenter's onSwitch, not onSwitched as on the other pages.
        mPresenter.onSwitch(id, isSwitched);
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        LoadingDialogs.showFullPageLoading(this);
    }

    @Override
    public void hideLoading() {
        LoadingDialogs.dismissFullPageLoading();
    }

    @Override
    public void confirmSDCardFormatDialog() {
        DialogUtil.simpleConfirmDialog(this, getString(R.string.ipc_sdcard_format_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button formats; any other answer leaves the card untouched.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    mPresenter.formatSDcard();
                }
            }
        });
    }

    @Override
    public void showSDCardNoneDialog() {
        // The dialog is kept so the presenter can close it later through dismissSDCardNoneDialog.
        mNoneDialog = message(R.string.ipc_sdcard_none);
    }

    @Override
    public void dismissSDCardNoneDialog() {
        if (mNoneDialog != null) {
            mNoneDialog.dismiss();
            // Cleared so a repeated dismiss does nothing.
            mNoneDialog = null;
        }
    }

    @Override
    public void showTimeOutDialog() {
        ToastUtils.showToast(this, R.string.ipc_sdcard_timeout);
    }

    @Override
    public void showSDCardErrorDialog() {
        message(R.string.ipc_sdcard_error);
    }

    @Override
    public void showSDCardMerroylessDialog() {
        message(R.string.ipc_sdcard_full);
    }

    @Override
    public void showSDCardFormat() {
        message(R.string.ipc_sdcard_formatting);
    }

    @Override
    public void showRecycleView() {
        rv.setVisibility(View.VISIBLE);
    }

    private AlertDialog message(int resId) {
        // The OK button has no listener, so it just closes the dialog; the shown dialog is
        // returned for callers that close it themselves.
        return new AlertDialog.Builder(this).setMessage(resId).setPositiveButton(android.R.string.ok, null).show();
    }
}
