/*
 * The old settings page as a list. Item clicks go to CameraSettingPresenter, and the only switch
 * acted on is motion tracking. Pages opened through gotoActivity are started for a result, so any
 * return triggers updateSettingData. The presenter drives loading, toasts, the exit result, and
 * the PIR and motion tracking dialogs through the view callbacks below.
 */
package com.tuya.smart.ipc.old.panelmore.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.presenter.CameraSettingPresenter;
import com.tuya.smart.ipc.old.panelmore.view.ICameraSettingView;

import unnamed.ActivityNavigator;
import unnamed.LoadingDialogs;
import unnamed.ToastUtils;

/**
 * The old camera settings page (CameraSettingPresenter): the camera's name, sharing, information, its functions and
 * detection, SD card, chime, motion tracking, cloud storage, feedback, firmware, removal and restart.
 */
public class CameraSettingActivity extends BaseListActivity implements ICameraSettingView {
    private CameraSettingPresenter mPresenter;

    public static Intent getCameraSettingActivityIntent(String devId, Context context) {
        return new Intent(context, CameraSettingActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CameraSettingPresenter(this, this, mDevId);
    }

    @Override
    String getActivityTitle() {
        return getString(R.string.ipc_setting_title);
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
        // Only the switch with id "1222" is handled, and it turns motion tracking on or off. Every
        // other switch is ignored.
        if ("1222".equals(id)) {
            mPresenter.enableMontionTracking(isSwitched);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, whatever its request code or outcome, refreshes the settings, because a
        // subpage may have changed them.
        mPresenter.updateSettingData();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void gotoActivity(Intent intent, int requestCode) {
        // Opened for a result, so finishing the subpage comes back through onActivityResult and
        // refreshes the list.
        ActivityNavigator.startActivityForResult(this, intent, requestCode, 0, false);
    }

    @Override
    public void exit(int code) {
        // The code given by the presenter becomes this page's result before it closes.
        setResult(code);
        finish();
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
    public void showToast(int resId) {
        ToastUtils.showToast(this, resId);
    }

    /** The PIR sensor's level: off, low, middle or high. */
    @Override
    public void showPIRDialog() {
        // The array index is the PIR value. getPIRValue picks the checked row, and a tap on
        // "middle" gives which 2.
        String[] levels = {getString(R.string.ipc_pir_off), getString(R.string.ipc_pir_low), getString(R.string.ipc_pir_mid),
                getString(R.string.ipc_pir_high)};
        new AlertDialog.Builder(this).setTitle(R.string.ipc_setting_pir)
                .setSingleChoiceItems(levels, mPresenter.getPIRValue(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The value is stored first, so publishPIR sends the chosen level. The
                        // dialog then closes.
                        mPresenter.setPIRValue(which);
                        mPresenter.publishPIR();
                        dialog.dismiss();
                    }
                }).show();
    }

    /** Motion tracking on or off. */
    @Override
    public void showMotionTrackingDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.ipc_setting_motion_tracking)
                .setItems(new String[]{getString(R.string.open), getString(R.string.close)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Row 0 is "open", so which 0 turns tracking on and which 1 turns it off.
                        mPresenter.enableMontionTracking(which == 0);
                    }
                }).show();
    }
}
