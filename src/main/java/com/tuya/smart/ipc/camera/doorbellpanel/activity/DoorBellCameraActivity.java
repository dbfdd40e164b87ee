/*
 * Hosts the panel's views and passes user input to the two presenters. The camera presenter
 * answers through IDoorBellCameraView, and the control board presenter answers through
 * IControlBoardView. onCreate wires the listeners and then asks the TuyaCameraView to create its
 * video view. That view reports back through onCreated, which hands the monitor to the presenter.
 * Lifecycle calls are forwarded, and the control board is rebuilt from scratch whenever its state
 * is refreshed.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.activity;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.ipc.camera.doorbellpanel.R;
import com.tuya.smart.ipc.camera.doorbellpanel.presenter.ControlBoardPresenter;
import com.tuya.smart.ipc.camera.doorbellpanel.presenter.DoorBellCameraPresenter;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IControlBoardView;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellCameraView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.ToastUtils;

/**
 * The battery doorbell's panel (route doorbell_camera_panel): wakes the doorbell, shows its live video with sound, talk,
 * snapshot and record, its battery and wifi signal. DoorBellCameraPresenter runs the camera, ControlBoardPresenter the
 * buttons.
 */
public class DoorBellCameraActivity extends BaseActivity implements IDoorBellCameraView, IControlBoardView,
        TuyaCameraView.CreateVideoViewCallback {

    private DoorBellCameraPresenter<Object> mPresenter;
    private ControlBoardPresenter mControlBoardPresenter;
    private TuyaCameraView mVideoView;
    private TextView mVideoState;
    private ImageView mMuteView;
    private TextView mClarityView;
    private TextView mWifiView;
    private TextView mElectricView;
    /**
     * Visible only between startRecordRefresh and stopRecordRefresh.
     */
    private TextView mRecordTimeView;
    /**
     * Its visibility is what isScreenOperatorVisible reports; screenToolBarShow and portraitScreen
     * set it.
     */
    private View mOperateBar;
    private LinearLayout mControlBoard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doorbell_camera_activity);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // The device id arrives under "extra_camera_uuid", the same key DoorBellRingReceiver and
        // the playback launch use.
        String devId = getIntent().getStringExtra("extra_camera_uuid");
        mPresenter = new DoorBellCameraPresenter<>(this, devId, false, this);
        mControlBoardPresenter = new ControlBoardPresenter(this, this, this, devId);
        mVideoView = findViewById(R.id.camera_video_view);
        mVideoState = findViewById(R.id.camera_video_state);
        mMuteView = findViewById(R.id.iv_camera_mute);
        mClarityView = findViewById(R.id.tv_camera_clarity);
        mWifiView = findViewById(R.id.tv_camera_wifi);
        mElectricView = findViewById(R.id.tv_camera_electric);
        mRecordTimeView = findViewById(R.id.tv_camera_record_time);
        mOperateBar = findViewById(R.id.camera_operate_bar);
        mControlBoard = findViewById(R.id.camera_control_board);
        mMuteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.muteClick();
            }
        });
        mClarityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clarity changes only when the presenter reports that a change is allowed right
                // now; otherwise the tap does nothing.
                if (mPresenter.isClickClarity()) {
                    mPresenter.monitorQualityShift();
                }
            }
        });
        mVideoState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state text doubles as a retry button, for example after the offline message
                // or a failed stream.
                mPresenter.doRetry();
            }
        });
        // These calls need both presenters and all views in place, which is why they come after
        // the findViewById block. updateUIStatus draws the first control board.
        updateTitle(mPresenter.getDeviceName());
        mVideoView.setCameraViewCallback(this);
        // The video view is created with the presenter's SDK provider; onCreated later receives
        // the monitor it makes.
        mVideoView.createVideoView(mPresenter.getSdkProvider());
        mPresenter.displayElectricView();
        updateUIStatus();
    }

    @Override
    public String getPageName() {
        return "DoorBellCameraActivity";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keep-connect is cleared on every resume. It is set only in
        // gotoDoorBellCameraPlaybackActivity, so coming back from playback resets it.
        mPresenter.setKeepConnect(false);
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    protected void onDestroy() {
        // The control board presenter is destroyed first, then the camera presenter, and both go
        // before the superclass teardown.
        mControlBoardPresenter.onDestroy();
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPresenter.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreated(Object monitor) {
        // TuyaCameraView calls this once its video view exists; the presenter then builds its
        // monitor from that object.
        mPresenter.generateMonitor(monitor);
    }

    @Override
    public void videoViewClick() {
        mPresenter.videoViewClick();
    }

    // ---- IDoorBellCameraView ----

    @Override
    public void showToast(int resId) {
        ToastUtils.showToast(this, resId);
    }

    @Override
    public void updateTitle(String title) {
        setTitle(title);
    }

    @Override
    public void noDeviceOnline() {
        mVideoState.setVisibility(View.VISIBLE);
        mVideoState.setText(R.string.camlive_device_offline);
    }

    @Override
    public void startVideoLoading(int visibility, String text) {
        // visibility is compared with 0, the value of View.VISIBLE; any other value hides the
        // state text.
        mVideoState.setVisibility(visibility == 0 ? View.VISIBLE : View.GONE);
        mVideoState.setText(text);
    }

    @Override
    public void showPreviewUI() {
        mVideoState.setVisibility(View.GONE);
    }

    @Override
    public void showNoPreviewUI(String text) {
        mVideoState.setVisibility(View.VISIBLE);
        mVideoState.setText(text);
    }

    @Override
    public void showWirelessWake() {
        showNoPreviewUI(getString(R.string.ipc_status_awake));
    }

    @Override
    public void enableWirlessAwakeSucc() {
        // Only the text changes; visibility stays as showWirelessWake left it.
        mVideoState.setText(R.string.ipc_errmsg_stream_connect);
    }

    @Override
    public void removeWakeUpLayout() {
        mVideoState.setVisibility(View.GONE);
    }

    /** 2: muted; 1: sound on. */
    @Override
    public void setBtMuteStatus(int status) {
        // The selected state marks muted; any status other than 2 counts as sound on.
        mMuteView.setSelected(status == 2);
        mMuteView.setContentDescription(getString(status == 2 ? R.string.camlive_muted : R.string.camlive_sound_on));
    }

    @Override
    public void setBtTalkbackStatus(int status) {
        // The status value is not used; the whole board is redrawn from ControlBoardPresenter's
        // current list.
        updateUIStatus();
    }

    @Override
    public void updateMonitorQualityBt(boolean hd) {
        mClarityView.setText(hd ? R.string.camlive_clarity_hd : R.string.camlive_clarity_sd);
    }

    @Override
    public void startRecordRefresh() {
        mRecordTimeView.setVisibility(View.VISIBLE);
        // The record time restarts at "00:00"; later values come through updateRecordTime.
        mRecordTimeView.setText("00:00");
    }

    @Override
    public void stopRecordRefresh() {
        mRecordTimeView.setVisibility(View.GONE);
    }

    @Override
    public void updateRecordTime(String time) {
        mRecordTimeView.setText(time);
    }

    @Override
    public void updateWifiSignal(String signal) {
        // A null signal clears the text instead of formatting it.
        mWifiView.setText(signal == null ? "" : getString(R.string.camlive_wifi_signal, signal));
    }

    @Override
    public void showElectricView(int textResId, String percent, int iconResId) {
        mElectricView.setVisibility(View.VISIBLE);
        // textResId must take one format argument, which is filled with the percent string.
        mElectricView.setText(getString(textResId, percent));
        // The icon goes on the left side; 0 means no drawable for the other sides.
        mElectricView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
    }

    @Override
    public void hideElectricView() {
        mElectricView.setVisibility(View.GONE);
    }

    @Override
    public void versionCheckSuccCallback(UpgradeInfoBean info) {
        // The dialog has only an OK button with no listener, so pressing it just closes the
        // dialog.
        new AlertDialog.Builder(this).setMessage(getString(R.string.camlive_firmware_update, info.getVersion()))
                .setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public boolean isScreenOperatorVisible() {
        return mOperateBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void screenToolBarShow(boolean show) {
        mOperateBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void fullScreen() {
        // Full screen hides the control board but leaves the operate bar as it is; portraitScreen
        // restores both.
        mControlBoard.setVisibility(View.GONE);
    }

    @Override
    public void portraitScreen() {
        mControlBoard.setVisibility(View.VISIBLE);
        mOperateBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void gotoDoorBellCameraPlaybackActivity() {
        // Keep-connect is set on the presenter before the playback screen starts; onResume clears
        // it when this screen returns.
        mPresenter.setKeepConnect(true);
        // The device id is passed under the shared "extra_camera_uuid" key, with the presenter's
        // playback request code.
        startActivityForResult(new android.content.Intent(this, DoorBellCameraPlaybackActivity.class)
                .putExtra("extra_camera_uuid", mPresenter.getDeviceId()), DoorBellCameraPresenter.REQUEST_CAMERA_PLAYBACK);
    }

    // ---- IControlBoardView ----

    @Override
    public void updateUIStatus() {
        // Reads the current function list from ControlBoardPresenter and redraws every button.
        showControlBoard(mControlBoardPresenter.getDataPreviewList());
    }

    @Override
    public void gotoPhotosActivity(String devId) {
        com.tuya.smart.camera.base.utils.UrlRouterUtils.gotoLocalVideoPhoto(this, devId,
                com.tuya.smart.camera.base.utils.Constants.mCurrentThemeId);
    }

    @Override
    public void gotoMonitionMonitorActivity(String devId) {
    }

    private void showControlBoard(List<ControlFuncBean> funcs) {
        // All old buttons are removed first, so repeated calls never duplicate them.
        mControlBoard.removeAllViews();
        for (final ControlFuncBean func : funcs) {
            TextView button = new TextView(this);
            // Padding values are in pixels, not dp.
            button.setPadding(16, 16, 16, 16);
            button.setText(func.getName());
            button.setCompoundDrawablesWithIntrinsicBounds(func.getFuncRes(), 0, 0, 0);
            // A status of UN_ENABLE disables the button and SELECT marks it selected; any other
            // status leaves it enabled and unselected.
            button.setEnabled(func.getStatus() != ControlFuncBean.STATUS.UN_ENABLE);
            button.setSelected(func.getStatus() == ControlFuncBean.STATUS.SELECT);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // func is final, so each listener keeps its own function id and passes it to
                    // the presenter.
                    mControlBoardPresenter.onFuncClick(func.getId());
                }
            });
            mControlBoard.addView(button);
        }
    }
}
