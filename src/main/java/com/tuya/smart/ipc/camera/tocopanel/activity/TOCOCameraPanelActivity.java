/*
 * Panel screen for one device, identified by the "extra_camera_uuid" extra. onCreate builds the
 * presenter first, because the title comes from it. It then wires the mute button, the link to the
 * volume page and the control board for the same device. On each resume the video view's surface
 * goes to the presenter before the presenter resumes. Pause and destroy are passed on. The
 * presenter answers through the view methods: a state text while the video isn't showing, the mute
 * icon, wifi signal, battery and recording time.
 */
package com.tuya.smart.ipc.camera.tocopanel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.camera.base.utils.Constants;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.toco.TocoVideoView;
import com.tuya.smart.ipc.camera.tocopanel.R;
import com.tuya.smart.ipc.camera.tocopanel.presenter.TOCOCameraPanelPresenter;
import com.tuya.smart.ipc.camera.tocopanel.view.ICameraPanelView;
import com.tuya.smart.ipc.camera.tocopanel.widget.ControlBoardLayout;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The TOCO (TOSEE) camera's panel (route toco_camera_panel): live video with sound, wifi signal and battery, and the
 * control board (talk, record, snapshot, playback).
 */
public class TOCOCameraPanelActivity extends BaseActivity implements ICameraPanelView {
    /** The mute value of sound on. */
    public static final int UNMUTE = 0;

    private TOCOCameraPanelPresenter mPresenter;
    private String mDevId;
    private TocoVideoView mVideoView;
    private TextView mVideoState;
    private ImageView mMuteView;
    private TextView mWifiView;
    private TextView mElectricView;
    private TextView mRecordTimeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toco_camera_panel_activity);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mDevId = getIntent().getStringExtra("extra_camera_uuid");
        mPresenter = new TOCOCameraPanelPresenter(this, this, mDevId);
        // Needs mPresenter, so it must stay after the presenter is created.
        setTitle(mPresenter.getDeviceName());
        mVideoView = findViewById(R.id.toco_video_view);
        mVideoState = findViewById(R.id.camera_video_state);
        mMuteView = findViewById(R.id.iv_camera_mute);
        mWifiView = findViewById(R.id.tv_camera_wifi);
        mElectricView = findViewById(R.id.tv_camera_electric);
        mRecordTimeView = findViewById(R.id.tv_camera_record_time);
        mMuteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.muteClick();
            }
        });
        findViewById(R.id.tv_toco_volume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the volume page for the same device with the current theme.
                UrlRouterUtils.gotoTocoSetVolumeActivity(TOCOCameraPanelActivity.this, mDevId, Constants.mCurrentThemeId);
            }
        });
        ((ControlBoardLayout) findViewById(R.id.camera_control_board_layout)).initControlBoardPresenter(this, this, mDevId);
    }

    @Override
    public String getPageName() {
        return "TOCOCameraPanelActivity";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The surface is handed over before the presenter's onResume, so the presenter has the
        // current surface when it resumes.
        mPresenter.onChangeSurface(mVideoView.getHolder().getSurface());
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showVideoState(String text) {
        // Shown with a message until showPreviewUI hides it.
        mVideoState.setVisibility(View.VISIBLE);
        mVideoState.setText(text);
    }

    @Override
    public void showPreviewUI() {
        mVideoState.setVisibility(View.GONE);
    }

    @Override
    public void updateMute(int mute) {
        // Any value other than UNMUTE counts as muted. For example, 1 marks the button selected
        // and describes it as muted.
        mMuteView.setSelected(mute != UNMUTE);
        mMuteView.setContentDescription(getString(mute != UNMUTE ? R.string.camlive_muted : R.string.camlive_sound_on));
    }

    @Override
    public void updateWifiSignal(String signal) {
        // The signal string is put into the localized wifi text.
        mWifiView.setText(getString(R.string.camlive_wifi_signal, signal));
    }

    @Override
    public void updateElectric(int percent) {
        // "%" is appended before formatting, so 80 shows as "80%".
        mElectricView.setText(getString(R.string.ipc_electric_percentage, percent + "%"));
    }

    @Override
    public void updateRecordTime(String time) {
        // A null time hides the label, and any string shows it.
        mRecordTimeView.setVisibility(time == null ? View.GONE : View.VISIBLE);
        mRecordTimeView.setText(time);
    }

    @Override
    public void gotoTOCOCameraPlaybackActivity() {
        // Opens playback for this device, passing 0 as the last argument.
        TOCOCameraPlaybackActivity.gotoCameraPlaybackActivity(mDevId, this, 0);
    }
}
