/*
 * Shows a camera's face recognition page and hands every user action to FaceDetectPresenter. The
 * presenter answers through the IFaceDetectView methods, which update the service label, the edit
 * button colour, the dialogs and navigation. The camera id comes from the "extra_camera_uuid"
 * extra and is passed on to the presenter, to each tab fragment and to the records page. mTab
 * records the visible tab, so the edit menu, delete and merge act on that tab's faces. onCreate
 * wires the views, shows the known tab, and then asks the presenter for the service state and for
 * faces waiting to be confirmed.
 */
package com.tuya.smart.ipc.recognition.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;
import com.tuya.smart.ipc.recognition.fragment.FaceRecognitionFragment;
import com.tuya.smart.ipc.recognition.fragment.IFaceRecognitionListener;
import com.tuya.smart.ipc.recognition.presenter.FaceDetectPresenter;
import com.tuya.smart.ipc.recognition.view.IFaceDetectView;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

/**
 * Face recognition of a camera (route camera_face_recognition, FaceDetectPresenter): its switch and the AI service it
 * needs; when the service is not bought, the entry to buy it. Below, the home's faces in two tabs (known, strangers;
 * FaceRecognitionFragment) with their edit menu (delete, merge), the faces waiting to be confirmed, and the home's
 * recognition records.
 */
public class FaceDetectActivity extends BaseActivity implements IFaceDetectView {
    private FaceDetectPresenter mPresenter;
    private TextView mServiceView;
    private View mBuyView;
    private TextView mEditView;
    /**
     * Index of the visible tab, 0 for known and 1 for strangers. showTab sets it, and the edit
     * menu reads it when it acts.
     */
    private int mTab;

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
        // The checked state is set before the listener is attached, so loading the current value
        // does not publish a change back to the presenter.
        open.setChecked(mPresenter.getIsOpen());
        open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPresenter.setOpen(isChecked);
            }
        });
        mEditView = findViewById(R.id.tv_face_edit);
        mEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.showEditDialog(mTab);
            }
        });
        findViewById(R.id.tv_face_tab_known).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(0);
            }
        });
        findViewById(R.id.tv_face_tab_stranger).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(1);
            }
        });
        findViewById(R.id.btn_face_records).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(new Intent(FaceDetectActivity.this, FaceRecognitionRecordActivity.class)
                        .putExtra("extra_camera_uuid", getIntent().getStringExtra("extra_camera_uuid")));
            }
        });
        // Tab 0 is shown before the presenter's requests are made, so mTab and the edit button
        // already have a starting state.
        showTab(0);
        mPresenter.getServiceState();
        mPresenter.checkHaveFace();
    }

    /** Shows the tab's faces (0 known, 1 strangers). */
    private void showTab(int index) {
        mTab = index;
        // Every tab click builds a new fragment for that tab index and camera id, and it replaces
        // the one in the list container.
        FaceRecognitionFragment fragment = FaceRecognitionFragment.getInstance(index, getIntent().getStringExtra("extra_camera_uuid"));
        fragment.setRecognitionListener(new IFaceRecognitionListener() {
            @Override
            public void getFaceDetectItems(List<FaceDetectItem> items, int faceType) {
                // When the fragment reports its faces, the presenter receives them with their type
                // and recomputes the edit button for that type.
                mPresenter.setFaceDetectList(items, faceType);
                mPresenter.initEditButton(faceType);
            }
        });
        // commitAllowingStateLoss lets the swap go through even after the activity's state has
        // been saved; the cost is that the swap is not restored with that state.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_face_list, fragment).commitAllowingStateLoss();
        // The edit button is set for the new tab at once, before the fragment has reported any
        // faces.
        mPresenter.initEditButton(index);
    }

    @Override
    public String getPageName() {
        return "FaceDetectActivity";
    }

    @Override
    protected void onDestroy() {
        // The presenter is destroyed before the activity is detached and before the base class
        // tears down.
        mPresenter.onDestroy();
        ActivityUtils.detachActivity(this);
        super.onDestroy();
    }

    @Override
    public void updateServiceState(FaceServiceStatueBean bean) {
        // A null bean counts as out of service, so the label reads off and the buy button is
        // shown.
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
        new AlertDialog.Builder(this).setItems(new String[]{getString(R.string.ipc_face_delete), getString(R.string.ipc_face_merge)},
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        // Item 0 is delete and any other item is merge. Both act on the tab
                        // showing at the moment of the click.
                        if (which == 0) {
                            mPresenter.deleteFace(mTab);
                        } else {
                            mPresenter.mergeFace(mTab);
                        }
                    }
                }).show();
    }

    @Override
    public void showAddFaceListDialog(int count) {
        // The number of unconfirmed faces is formatted into the message. Only OK starts the
        // presenter's add flow; cancel does nothing else.
        new AlertDialog.Builder(this).setMessage(getString(R.string.ipc_face_unconfirmed, count))
                .setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        mPresenter.addFace();
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }

    @Override
    public void setEditColor(int color) {
        // Sets the edit label's text colour to the colour the presenter chooses.
        mEditView.setTextColor(color);
    }
}
