/*
 * Shows the camera's SD card settings, keeping the list hidden until StoragePresenter calls
 * showRecycleView. onCreate builds the presenter, then asks first whether a card exists and then
 * for its storage. The presenter answers through the IStorageCardView callbacks, which show
 * dialogs and toasts. Formatting waits for the user's confirmation before the presenter is asked
 * to format.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.presenter.StoragePresenter;
import com.tuya.smart.ipc.panelmore.view.IStorageCardView;
import com.tuya.smart.utils.DialogUtil;

import unnamed.ToastUtils;

/**
 * The camera's SD card (StoragePresenter): its capacity, the recording switch, mode and schedule, and formatting
 * with its progress. The list shows once the camera told the card's capacity.
 */
public class CameraStorageCardActivity extends BaseListActivity implements IStorageCardView {
    private StoragePresenter mPresenter;
    private AlertDialog mNoneDialog;

    public static Intent getStorageCardActivityIntent(String devId, Context context) {
        return new Intent(context, CameraStorageCardActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hidden until the presenter calls showRecycleView.
        mList.setVisibility(View.GONE);
        mPresenter = new StoragePresenter(this, this, mDevId);
        mPresenter.requestIsExistSDcard();
        mPresenter.requestSDStorage();
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.ipc_setting_sd_card);
    }

    @Override
    public void onClick(String id) {
        mPresenter.onClick(id);
    }

    @Override
    public void onSwitched(String id, boolean isSwitched) {
        mPresenter.onSwitch(id, isSwitched);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        mPresenter.onChecked(id, isChecked);
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void confirmSDCardFormatDialog() {
        DialogUtil.simpleConfirmDialog(this, getString(R.string.ipc_sdcard_format_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button starts formatting; any other button or a dismissal does
                // nothing.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    mPresenter.formatSDcard();
                }
            }
        });
    }

    @Override
    public void showSDCardNoneDialog() {
        // The only dialog kept in a field, so the presenter can close it later through
        // dismissSDCardNoneDialog.
        mNoneDialog = message(R.string.ipc_sdcard_none);
    }

    @Override
    public void dismissSDCardNoneDialog() {
        // The field is null before any show and after a dismiss, so a call then does nothing.
        if (mNoneDialog != null) {
            mNoneDialog.dismiss();
            mNoneDialog = null;
        }
    }

    @Override
    public void showTimeOutDialog() {
        // A timeout shows as a toast rather than a dialog that needs a tap.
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
        mList.setVisibility(View.VISIBLE);
    }

    private AlertDialog message(int resId) {
        // Builds, shows and returns a one-button message dialog. The OK button has no listener, so
        // it only closes the dialog.
        return new AlertDialog.Builder(this).setMessage(resId).setPositiveButton(android.R.string.ok, null).show();
    }
}
