/*
 * Shows a device's face recognition records in a vertical list and lets the user select and delete
 * them. The activity builds the toolbar, list and delete button, then hands loading, paging and
 * deletion to a presenter created with the device id. The presenter reports back through
 * loadFaceRecord, showTip and gotoActivity. One list, faceAllRecordList, is shared by the adapter
 * and every click handler, so selection flags set on its entries appear on screen after
 * notifyDataSetChanged. menuStatue drives a three-state edit mode that also decides whether
 * reaching the end of the list asks for more records.
 */
package com.tuya.smart.ipc.recognition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.cmera.uiview.utils.EndlessRecyclerOnScrollListener;
import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.adapter.FaceRecognitionRecycleAdapter;
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean;
import com.tuya.smart.ipc.recognition.bean.FaceRecordBean;
import com.tuya.smart.ipc.recognition.presenter.FaceRecognitionRecordPresenter;
import com.tuya.smart.ipc.recognition.view.IFaceRecognitionRecordView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.NavigationIcon;
import unnamed.ToastUtils;

/**
 * 人脸识别记录列表
 */
public class FaceRecognitionRecordActivity extends BaseCameraActivity implements IFaceRecognitionRecordView {
    private RecyclerView recordRv;
    private Button btnRecordDelete;
    private TextView tvFaceEdit;
    private FaceRecognitionRecordPresenter faceRecognitionRecordPresenter;
    private FaceRecognitionRecycleAdapter faceRecognitionRecycleAdapter;
    private List<FaceRecordAllBean> faceAllRecordList;
    private TextView tvFaceCancel;
    private TextView emptyTv;
    /**
     * Edit-mode state: 0 is normal browsing, 1 is edit mode with every entry cleared and the
     * button offering select all, and 2 is edit mode after select all with the button offering
     * deselect.
     */
    private int menuStatue = 0;

    @Override
    public String getPageName() {
        return this.getLocalClassName();
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.camera_activity_face_detect_record);
        // initView must run before initData, because initData attaches the adapter and scroll
        // listener to recordRv. The toolbar listeners touch btnRecordDelete and the list only when
        // clicked, after all three have run.
        initToolbar();
        initView();
        initData();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(R.string.ipc_ai_fr_record_list_title);
        setDisplayHomeAsUpEnabled(NavigationIcon.BACK.getResId(), null);
        tvFaceEdit = (TextView) findViewById(R.id.tv_edit_face);
        tvFaceEdit.setText(R.string.edit);
        // Edit stays disabled until loadFaceRecord receives at least one record.
        changeEdit(false);
        tvFaceCancel = (TextView) findViewById(R.id.tv_edit_face_cancel);
        tvFaceEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation icon is removed in every state and comes back only through
                // cancel. Clicks cycle the states: 0 goes to 1, 1 goes to 2, and 2 goes back to 1.
                if (null != mToolBar) {
                    mToolBar.setNavigationIcon(null);
                }
                if (menuStatue == 1) {
                    tvFaceEdit.setText(R.string.ty_ez_deselect);
                    tvFaceCancel.setVisibility(View.VISIBLE);
                    btnRecordDelete.setVisibility(View.VISIBLE);
                    menuStatue = 2;
                    for (int i = 0; i < faceAllRecordList.size(); i++) {
                        faceAllRecordList.get(i).setSelect(true);
                    }
                    faceRecognitionRecycleAdapter.notifyDataSetChanged();
                    // Select all recomputes the button rather than forcing it on, so an empty list
                    // leaves delete disabled.
                    btnRecordDelete.setEnabled(checkClickEnable());
                } else if (menuStatue == 2) {
                    tvFaceEdit.setText(R.string.ty_ez_select_all);
                    tvFaceCancel.setVisibility(View.VISIBLE);
                    btnRecordDelete.setVisibility(View.VISIBLE);
                    menuStatue = 1;
                    for (int i = 0; i < faceAllRecordList.size(); i++) {
                        faceAllRecordList.get(i).setSelect(false);
                    }
                    faceRecognitionRecycleAdapter.notifyDataSetChanged();
                    btnRecordDelete.setEnabled(false);
                } else {
                    tvFaceEdit.setText(R.string.ty_ez_select_all);
                    tvFaceCancel.setVisibility(View.VISIBLE);
                    btnRecordDelete.setVisibility(View.VISIBLE);
                    menuStatue = 1;
                    // Only the entry from state 0 switches the adapter into edit state; states 1
                    // and 2 only flip the selection flags.
                    faceRecognitionRecycleAdapter.setEditState(true);
                    for (int i = 0; i < faceAllRecordList.size(); i++) {
                        faceAllRecordList.get(i).setSelect(false);
                    }
                    faceRecognitionRecycleAdapter.notifyDataSetChanged();
                    btnRecordDelete.setEnabled(false);
                }
            }
        });
        tvFaceCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel returns to state 0, restoring the back icon, clearing every selection and
                // taking the adapter out of edit state.
                setDisplayHomeAsUpEnabled(NavigationIcon.BACK.getResId(), null);
                tvFaceEdit.setText(R.string.edit);
                tvFaceCancel.setVisibility(View.GONE);
                btnRecordDelete.setVisibility(View.GONE);
                menuStatue = 0;
                for (int i = 0; i < faceAllRecordList.size(); i++) {
                    faceAllRecordList.get(i).setSelect(false);
                }
                faceRecognitionRecycleAdapter.setEditState(false);
                faceRecognitionRecycleAdapter.notifyDataSetChanged();
            }
        });
        emptyTv = (TextView) findViewById(R.id.empty_tv);
    }


    private void initView() {
        recordRv = (RecyclerView) findViewById(R.id.record_rv);
        btnRecordDelete = (Button) findViewById(R.id.btn_delete);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recordRv.setLayoutManager(linearLayoutManager);
        recordRv.setItemAnimator(new DefaultItemAnimator());
        btnRecordDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects the selected entries, each passed as a FaceRecordBean; when none are
                // selected the presenter is not called.
                List<FaceRecordBean> faceList = new ArrayList<>();
                for (FaceRecordBean faceRecordBean : faceAllRecordList) {
                    if (faceRecordBean.isSelect()) {
                        faceList.add(faceRecordBean);
                    }
                }
                if (faceList.size() > 0) {
                    faceRecognitionRecordPresenter.deleteRecords(faceList);
                }
            }
        });
        // The loading indicator stays up until loadFaceRecord or showTip hides it.
        showLoading();
    }

    private void initData() {
        // The activity serves as both the context and the view callback; mDevId comes from the
        // base class.
        faceRecognitionRecordPresenter = new FaceRecognitionRecordPresenter(this, this, mDevId);
        faceAllRecordList = new ArrayList<>();
        // The adapter holds this same list instance, so later updates must change its contents in
        // place instead of assigning a new list.
        faceRecognitionRecycleAdapter = new FaceRecognitionRecycleAdapter(this, faceAllRecordList);
        recordRv.setAdapter(faceRecognitionRecycleAdapter);
        recordRv.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Paging is requested only in state 0; while editing, reaching the end of the list
                // does nothing.
                if (menuStatue == 0) {
                    faceRecognitionRecordPresenter.loadMoreRecords();
                }
            }
        });
        faceRecognitionRecycleAdapter.setClickDelegate(new FaceRecognitionRecycleAdapter.ClickDelegate() {
            @Override
            public void clickItem(boolean is_select, FaceRecordAllBean faceRecordBean) {
                // Only a selecting click recomputes the delete button; a deselecting click leaves
                // its enabled state as it was.
                if (is_select) {
                    btnRecordDelete.setEnabled(checkClickEnable());
                }
            }
        });
    }

    /**
     * Returns true at the first selected entry, and false for an empty list or when nothing is
     * selected.
     */
    private boolean checkClickEnable() {
        boolean resoure = false;
        for (int i = 0; i < faceAllRecordList.size(); i++) {
            if (faceAllRecordList.get(i).isSelect()) {
                resoure = true;
                break;
            }
        }
        return resoure;
    }


    @Override
    public void loadFaceRecord(List<FaceRecordAllBean> records) {
        // The contents are replaced, not appended, so each call must carry every record to be
        // shown.
        faceAllRecordList.clear();
        faceAllRecordList.addAll(records);
        faceRecognitionRecycleAdapter.notifyDataSetChanged();
        // With at least one record, edit is enabled and the empty text is hidden; with none, edit
        // is disabled and the text is shown.
        changeEdit(faceAllRecordList.size() > 0);
        emptyTv.setVisibility(faceAllRecordList.size() > 0 ? View.GONE : View.VISIBLE);
        hideLoading();
    }


    private void changeEdit(boolean enable) {
        tvFaceEdit.setEnabled(enable);
        // A disabled edit button is drawn at half opacity.
        tvFaceEdit.setAlpha(enable ? 1.f : .5f);
    }

    @Override
    public void showTip(String message) {
        ToastUtils.showToast(this, message);
        // Hiding the loader here as well means a message from a failed request does not leave the
        // indicator showing.
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears down the activity.
        if (faceRecognitionRecordPresenter != null) {
            faceRecognitionRecordPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void gotoActivity(Intent intent) {
        ActivityNavigator.startIntent(FaceRecognitionRecordActivity.this, intent, 0, false);
    }
}
