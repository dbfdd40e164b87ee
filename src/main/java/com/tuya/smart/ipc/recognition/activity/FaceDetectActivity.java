package com.tuya.smart.ipc.recognition.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;
import com.tuya.smart.ipc.recognition.presenter.FaceDetectPresenter;
import com.tuya.smart.ipc.recognition.view.IFaceDetectView;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * Face recognition of a camera (route camera_face_recognition, FaceDetectPresenter): its switch and the AI service it
 * needs; when the service is not bought, the entry to buy it.
 */
public class FaceDetectActivity extends BaseActivity implements IFaceDetectView {
    private FaceDetectPresenter mPresenter;
    private TextView mServiceView;
    private View mBuyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_face_detect_activity);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ipc_setting_face_recognition));
        ActivityUtils.attachActivity(this);
        mPresenter = new FaceDetectPresenter(this, this, getIntent().getStringExtra("extra_camera_uuid"));
        mServiceView = findViewById(R.id.tv_face_service_state);
        mBuyView = findViewById(R.id.btn_face_service_buy);
        mBuyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.gotoBuyAIService();
            }
        });
        Switch open = findViewById(R.id.sw_face_recognition);
        open.setChecked(mPresenter.getIsOpen());
        open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPresenter.setOpen(isChecked);
            }
        });
        mPresenter.getServiceState();
        mPresenter.checkHaveFace();
    }

    @Override
    public String getPageName() {
        return "FaceDetectActivity";
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        ActivityUtils.detachActivity(this);
        super.onDestroy();
    }

    @Override
    public void updateServiceState(FaceServiceStatueBean bean) {
        boolean inService = bean != null && bean.isInService();
        mServiceView.setText(inService ? R.string.ipc_face_service_on : R.string.ipc_face_service_off);
        mBuyView.setVisibility(inService ? View.GONE : View.VISIBLE);
    }

    @Override
    public void gotoActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void showDialog() {
    }

    @Override
    public void showAddFaceListDialog(int count) {
        new AlertDialog.Builder(this).setMessage(getString(R.string.ipc_face_unconfirmed, count))
                .setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void setEditColor(int color) {
    }
}
