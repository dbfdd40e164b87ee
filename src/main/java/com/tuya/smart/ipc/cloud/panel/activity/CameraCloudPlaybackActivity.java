/*
 * Shows one line of cloud-storage state for the camera whose id arrives in the extra_camera_uuid
 * extra. The presenter starts its query as soon as it is built and answers through the three view
 * callbacks. Each callback only replaces mState's text: the no-service string, the no-records
 * string, or the server's error message.
 */
package com.tuya.smart.ipc.cloud.panel.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.tuya.smart.camera.whitepanel.R;
import com.tuya.smart.ipc.cloud.panel.presenter.CameraCloudPlaybackPresenter;
import com.tuya.smart.ipc.cloud.panel.view.ICameraCloudPlaybackView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * A camera's cloud playback (the white panel's Cloud): the recordings kept in the cloud storage service; a camera
 * without the service shows that it has none.
 */
public class CameraCloudPlaybackActivity extends BaseActivity implements ICameraCloudPlaybackView {
    private CameraCloudPlaybackPresenter mPresenter;
    private TextView mState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_cloud_playback_activity);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.camlive_cloud_title));
        mState = findViewById(R.id.tv_cloud_state);
        // Built only after mState is found, because the presenter's answer writes into mState.
        mPresenter = new CameraCloudPlaybackPresenter(this, getIntent().getStringExtra("extra_camera_uuid"), this);
    }

    @Override
    public String getPageName() {
        return "CameraCloudPlaybackActivity";
    }

    @Override
    protected void onDestroy() {
        // The presenter and its model are released before the activity's own teardown.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showNoService() {
        mState.setText(R.string.camlive_cloud_no_service);
    }

    @Override
    public void showCloudPlayback() {
        mState.setText(R.string.camlive_cloud_no_records);
    }

    @Override
    public void showError(String message) {
        mState.setText(message);
    }
}
