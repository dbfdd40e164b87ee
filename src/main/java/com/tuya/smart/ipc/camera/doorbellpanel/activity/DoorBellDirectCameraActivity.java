/*
 * Shows the caller's name from the SDK's cached device and passes answer, hang-up and retry taps
 * to the presenter. The presenter reports connection progress, failures, playback and talk state
 * through IDoorBellDirectCameraView. Those callbacks switch the state text and the answer button.
 * Video appears after TuyaCameraView calls onCreated with its monitor.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.doorbellpanel.R;
import com.tuya.smart.ipc.camera.doorbellpanel.presenter.DoorBellDirectCameraPresenter;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellDirectCameraView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The doorbell's call screen, opened when the doorbell rings: it rings, shows who is at the door, answers (talk) and
 * hangs up. DoorBellDirectCameraPresenter runs the call.
 */
public class DoorBellDirectCameraActivity extends BaseActivity implements IDoorBellDirectCameraView,
        TuyaCameraView.CreateVideoViewCallback {

    private DoorBellDirectCameraPresenter mPresenter;
    private TextView mVideoState;
    private View mAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doorbell_direct_camera_activity);
        // Reads the id under the key DoorBellRingReceiver sets.
        String devId = getIntent().getStringExtra("extra_camera_uuid");
        // If the device is not in the cache, the calling text still shows, with an empty name.
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        ((TextView) findViewById(R.id.tv_doorbell_name)).setText(
                getString(R.string.camlive_doorbell_calling, device == null ? "" : device.getName()));
        mPresenter = new DoorBellDirectCameraPresenter(this, devId, this);
        mVideoState = findViewById(R.id.camera_video_state);
        mAnswer = findViewById(R.id.btn_doorbell_answer);
        mAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.startTalk();
            }
        });
        findViewById(R.id.btn_doorbell_hang_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.finishDoorBellCall();
                // Hang-up ends the call through the presenter before the screen closes.
                finish();
            }
        });
        mVideoState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the state text, for example after the connect-failure message, retries.
                mPresenter.doRetry();
            }
        });
        TuyaCameraView videoView = findViewById(R.id.camera_video_view);
        videoView.setCameraViewCallback(this);
        videoView.createVideoView(mPresenter.getSdkProvider());
    }

    @Override
    public String getPageName() {
        return "DoorBellDirectCameraActivity";
    }

    @Override
    protected void onResume() {
        super.onResume();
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
    public void onCreated(Object monitor) {
        mPresenter.generateMonitor(monitor);
    }

    @Override
    public void videoViewClick() {
    }

    @Override
    public void showCameraInfoConnect(String text) {
        mVideoState.setVisibility(View.VISIBLE);
        mVideoState.setText(text);
    }

    @Override
    public void showCameraInfoFailed() {
        mVideoState.setVisibility(View.VISIBLE);
        mVideoState.setText(R.string.ipc_errmsg_stream_connectfail);
    }

    @Override
    public void showCameraPlayView(boolean accepted) {
        mVideoState.setVisibility(View.GONE);
        // Once the call is accepted the answer button is hidden; until then it stays visible
        // alongside the video.
        mAnswer.setVisibility(accepted ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showSpeakView(boolean talking) {
        mAnswer.setVisibility(talking ? View.GONE : View.VISIBLE);
        // Only the talking case sets the state text; when talk stops, the text stays as it was.
        if (talking) {
            mVideoState.setVisibility(View.VISIBLE);
            mVideoState.setText(R.string.camlive_doorbell_talking);
        }
    }

    @Override
    public void showSpeakerOpera(boolean soundOn) {
    }
}
