/*
 * Lets the user pick faces from one tab and delete them, while FaceDeletePresenter holds the list
 * and the selection. gotoDeleteFaceActivity packs the tab index and the faces into the intent.
 * onCreate hands the presenter the recycler view and then that intent, and ties the select-all box
 * to the presenter. The presenter drives the delete button through setButton and asks for
 * confirmation through showDeleteDialog; only the dialog's confirm runs the deletion.
 */
package com.tuya.smart.ipc.recognition.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.tuya.smart.ipc.recognition.presenter.FaceDeletePresenter;
import com.tuya.smart.ipc.recognition.view.IFaceDeleteView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * Deletes faces of a tab of the face page (FaceDeletePresenter): select some or all, then delete them.
 */
public class FaceRecognitionDeleteFaceActivity extends BaseActivity implements IFaceDeleteView {
    private FaceDeletePresenter mPresenter;
    private TextView mDeleteButton;

    public static Intent gotoDeleteFaceActivity(Context context, int index, java.util.List<FaceDetectItem> list) {
        // The faces are copied into an ArrayList so the extra is Serializable, as FaceDetectItem
        // is.
        return new Intent(context, FaceRecognitionDeleteFaceActivity.class).putExtra("cur_item", index).putExtra("list", new java.util.ArrayList<>(list));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_face_delete);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ipc_face_delete));
        mDeleteButton = findViewById(R.id.btn_face_delete);
        mPresenter = new FaceDeletePresenter(this, this);
        // The list view is handed over before the intent. The intent carries the "cur_item" and
        // "list" extras that gotoDeleteFaceActivity set.
        mPresenter.initRecyelerView((RecyclerView) findViewById(R.id.rv_face_delete_list));
        mPresenter.initModel(getIntent());
        ((CompoundButton) findViewById(R.id.cb_face_select_all)).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Passes the box's new checked state to the presenter's selectAll.
                        mPresenter.selectAll(isChecked);
                    }
                });
    }

    @Override
    public String getPageName() {
        return "FaceRecognitionDeleteFaceActivity";
    }

    @Override
    public void setButton(View.OnClickListener listener, Drawable background) {
        mDeleteButton.setOnClickListener(listener);
        // A null listener clears the click handler and disables the button; any other listener
        // enables it.
        mDeleteButton.setEnabled(listener != null);
        mDeleteButton.setBackground(background);
    }

    @Override
    public void showDeleteDialog() {
        FamilyDialogUtils.showOkCancelDialog(this, getString(R.string.ipc_face_delete), getString(R.string.ipc_face_delete_confirm),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Deletion runs only on confirm; cancel leaves everything as it was.
                        mPresenter.deleteFace();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
