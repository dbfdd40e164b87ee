/*
 * Steps through the faces waiting to be confirmed, one pager page per face, while FaceAddPresenter
 * keeps the list. The presenter is built after the pager and counter views are found, and initList
 * then starts it. The IFaceAddView methods let the presenter set up the pager, update the counter,
 * move to the next face, report a failure or close the page. Each agree or refuse click goes to
 * agreeOrRefuseAdd, with true to add the face and false to refuse it.
 */
package com.tuya.smart.ipc.recognition.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.cmera.uiview.view.ProgressLine;
import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.presenter.FaceAddPresenter;
import com.tuya.smart.ipc.recognition.view.IFaceAddView;
import com.tuya.smart.ipc.recognition.widget.AddFaceItemViewPager;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.ToastUtils;

/**
 * The faces waiting to be confirmed, one after the other (FaceAddPresenter): each is added as a known face or refused.
 */
public class FaceRecognitionAddFaceActivity extends BaseActivity implements IFaceAddView {
    private FaceAddPresenter mPresenter;
    private AddFaceItemViewPager mViewPager;
    private TextView mCountView;

    public static Intent gotoAddFaceActivity(Context context) {
        return new Intent(context, FaceRecognitionAddFaceActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_face_add);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ipc_face_add));
        mViewPager = findViewById(R.id.vp_face_add);
        mCountView = findViewById(R.id.tv_face_add_count);
        mPresenter = new FaceAddPresenter(this, this);
        findViewById(R.id.btn_face_add_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.agreeOrRefuseAdd(true);
            }
        });
        findViewById(R.id.btn_face_add_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.agreeOrRefuseAdd(false);
            }
        });
        mPresenter.initList();
    }

    @Override
    public String getPageName() {
        return "FaceRecognitionAddFaceActivity";
    }

    @Override
    public void setStringCount(int sum, int current) {
        // Shows the position before the total: current 2 and sum 5 give "2/5".
        mCountView.setText(current + "/" + sum);
    }

    @Override
    public void initViewPager() {
        // The presenter fills the pager and its progress line. scrollToNext relies on this call
        // having given the pager an adapter.
        mPresenter.initViewPager(mViewPager, (ProgressLine) findViewById(R.id.pl_face_add));
    }

    @Override
    public void scrollToNext() {
        // Advances only while a later page exists. With 3 pages, a click at index 1 moves to index
        // 2; at index 2 the presenter is asked to close the page instead.
        if (mViewPager.getCurrentItem() + 1 < mViewPager.getAdapter().getCount()) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        } else {
            mPresenter.closePage();
        }
    }

    @Override
    public void showError() {
        ToastUtils.showToast(this, getString(R.string.fail));
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity is torn down.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
