/*
 * Shows one recognised face member: its name, its profile image and a paged list of detection
 * records, with an edit mode for deleting several records at once. FaceMemberPresenter is built
 * from the launch intent and the device id, and calls back through the IFaceMemberView methods
 * here to fill the name and image, append record pages, and report the outcome of deletes.
 * faceRecordList is the single list the adapter renders, so every change is made in place and
 * followed by notifyDataSetChanged. The field menuStatue drives the toolbar button: in browse mode
 * it opens an action sheet, and in edit mode it toggles between selecting all records and clearing
 * the selection. The views must be found in onCreate, initToolbar and initView before init wires
 * the presenter and the adapter to them.
 */
package com.tuya.smart.ipc.recognition.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.base.utils.DialogUtils;
import com.tuya.smart.cmera.uiview.utils.EndlessRecyclerOnScrollListener;
import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.adapter.FaceRecognitionDetailRecycleAdapter;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.tuya.smart.ipc.recognition.bean.FaceRecordBean;
import com.tuya.smart.ipc.recognition.presenter.FaceMemberPresenter;
import com.tuya.smart.ipc.recognition.utils.WidgetUtil;
import com.tuya.smart.ipc.recognition.view.IFaceMemberView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.adapter.ActionSheetAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.NavigationIcon;
import unnamed.ToastUtils;

/**
 * Implements IFaceMemberView so the presenter can push data and dialogs back into this screen.
 */
public class FaceRecognitionMemberActivity extends BaseCameraActivity implements IFaceMemberView {
    private FaceMemberPresenter faceMemberPresenter;
    private FaceRecognitionDetailRecycleAdapter faceRecognitionDetailRecycleAdapter;
    /**
     * The same instance is handed to the adapter in init, so it must be changed in place and never
     * reassigned.
     */
    private List<FaceRecordBean> faceRecordList;

    /**
     * Extra keys written by gotoFaceMemberActivity into the launch intent, which init passes whole
     * to the presenter.
     */
    public static final String ID = "id";
    public static final String PROFILE = "profile";
    public static final String NAME = "name";
    /**
     * Read from the "faceType" extra, defaulting to 0, and used to choose the action sheet entries
     * through WidgetUtil.
     */
    private int faceType;

    private TextView tvMemberName;
    private TextView tvFaceEdit;
    private TextView tvFaceCancel;
    private Button btnRecordDelete;
    private SimpleDraweeView svFaceProfile;
    private RecyclerView recordRv;
    /**
     * 0 means browse mode; 1 means edit mode where the next button press selects all; 2 means all
     * were selected and the next press clears them.
     */
    private int menuStatue = 0;

    /**
     * Holds the rows chosen at the most recent delete click and stays null until the first one, so
     * a delete success can remove exactly those rows.
     */
    private List<FaceRecordBean> deleteRecordList;


    /**
     * Copies the item's name, avatar and id plus the device id and face type into extras; faceType
     * uses a literal key that init reads back.
     */
    public static Intent gotoFaceMemberActivity(Context context, FaceDetectItem faceDetectItem, String devId, int faceType) {
        Intent intent = new Intent(context, FaceRecognitionMemberActivity.class);
        intent.putExtra(NAME, faceDetectItem.getName());
        intent.putExtra(PROFILE, faceDetectItem.getAver());
        intent.putExtra("extra_camera_uuid", devId);
        intent.putExtra(ID, faceDetectItem.getId());
        intent.putExtra("faceType", faceType);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_face_detail);
        tvMemberName = (TextView) findViewById(R.id.tv_member_name);
        svFaceProfile = (SimpleDraweeView) findViewById(R.id.sv_face_member);
        // initToolbar and initView assign the views and buttons that init's listeners use, so init
        // has to run last.
        initToolbar();
        initView();
        init();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(R.string.ipc_ai_fr_list_person_toptitle);
        setDisplayHomeAsUpEnabled(NavigationIcon.BACK.getResId(), null);

        tvFaceCancel = (TextView) findViewById(R.id.tv_edit_face_cancel);
        tvFaceEdit = (TextView) findViewById(R.id.tv_edit_face);


        tvFaceEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 1: marks every record selected, hides the navigation icon and relabels the
                // button "deselect" by moving to state 2.
                if (menuStatue == 1) {
                    //全选
                    if(mToolBar != null){
                        mToolBar.setNavigationIcon(null);
                    }
                    changeMenu(2);
                    tvFaceCancel.setVisibility(View.VISIBLE);
                    btnRecordDelete.setVisibility(View.VISIBLE);
                    menuStatue = 2;
                    for (int i = 0; i < faceRecordList.size(); i++) {
                        faceRecordList.get(i).setSelect(true);
                    }

                    faceRecognitionDetailRecycleAdapter.notifyDataSetChanged();
                    // checkClickEnable returns false for an empty list, so delete stays disabled
                    // when there are no records to select.
                    btnRecordDelete.setEnabled(checkClickEnable());
                } else if (menuStatue == 2) {
                    //取消全选
                    if(mToolBar != null){
                        mToolBar.setNavigationIcon(null);
                    }
                    // State 2 returns to state 1: it clears every selection but stays in edit
                    // mode, and delete is disabled because nothing is selected.
                    changeMenu(1);
                    tvFaceCancel.setVisibility(View.VISIBLE);
                    btnRecordDelete.setVisibility(View.VISIBLE);
                    menuStatue = 1;
                    for (int i = 0; i < faceRecordList.size(); i++) {
                        faceRecordList.get(i).setSelect(false);
                    }
                    faceRecognitionDetailRecycleAdapter.notifyDataSetChanged();
                    btnRecordDelete.setEnabled(false);
                } else {
                    // Any other state, in practice 0, opens the action sheet instead.
                    showMenuDialog();
                }
            }
        });

        tvFaceCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving edit mode restores the back icon and the more-menu icon, hides cancel
                // and delete, clears selections and switches the adapter out of edit state.
                setDisplayHomeAsUpEnabled(NavigationIcon.BACK.getResId(), null);
                changeMenu(0);
                tvFaceCancel.setVisibility(View.GONE);
                btnRecordDelete.setVisibility(View.GONE);
                menuStatue = 0;
                for (int i = 0; i < faceRecordList.size(); i++) {
                    faceRecordList.get(i).setSelect(false);
                }
                faceRecognitionDetailRecycleAdapter.setEditState(false);
                faceRecognitionDetailRecycleAdapter.notifyDataSetChanged();
            }
        });


    }

    @Override
    public String getPageName() {
        return "FaceRecognitionMemberActivity";
    }

    private void initView() {
        btnRecordDelete = (Button) findViewById(R.id.btn_delete);
        recordRv = (RecyclerView) findViewById(R.id.record_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recordRv.setLayoutManager(layoutManager);
        recordRv.setItemAnimator(new DefaultItemAnimator());//设置动画效果

        btnRecordDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rebuilt on each click. For example, with records 5 and 9 selected this sends
                // "[5,9]" and keeps both beans for removal once the delete succeeds; with none
                // selected it sends "[]".
                deleteRecordList = new ArrayList<>();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append('[');
                for (FaceRecordBean faceRecordBean : faceRecordList) {
                    if (faceRecordBean.isSelect()) {
                        // A length of 1 means only '[' has been written so far, so the first
                        // selected id is added without a leading comma.
                        if (stringBuilder.length() == 1) {
                            stringBuilder.append(faceRecordBean.getId());
                        } else {
                            stringBuilder.append(',').
                                    append(faceRecordBean.getId());
                        }
                        deleteRecordList.add(faceRecordBean);
                    }
                }
                stringBuilder.append(']');
                faceMemberPresenter.deleteRecords(stringBuilder.toString());
            }
        });


    }

    private void init() {

        // The presenter gets this activity as its view, so its callbacks land in the override
        // methods below.
        faceMemberPresenter = new FaceMemberPresenter(getBaseContext(), this, mDevId);

        faceType = getIntent().getIntExtra("faceType",0);


        // The list is created before the adapter so both share one instance that showRecordList
        // appends to.
        faceRecordList = new ArrayList<>();
        faceRecognitionDetailRecycleAdapter = new FaceRecognitionDetailRecycleAdapter(this, faceRecordList);
        recordRv.setAdapter(faceRecognitionDetailRecycleAdapter);
        // Loading starts only once the adapter is attached, so the first page delivered through
        // showRecordList is rendered straight away.
        faceMemberPresenter.initData(getIntent());
        recordRv.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // More pages are fetched only in browse mode, so no rows arrive while the user is
                // selecting records.
                if (menuStatue == 0) {
                    faceMemberPresenter.getMoreRecord();
                }
            }
        });

        faceRecognitionDetailRecycleAdapter.setClickDelegate(new FaceRecognitionDetailRecycleAdapter.ClickDelegate() {
            @Override
            public void clickItem(boolean isSelect, FaceRecordBean faceRecordBean) {
                // The delete button is re-checked only when an item becomes selected.
                if (isSelect) {
                    btnRecordDelete.setEnabled(checkClickEnable());
                }
            }
        });





    }

    /**
     * 1 sets the "select all" text, 2 sets the "deselect" text, and any other value shows the
     * more-menu icon with empty text.
     */
    private void changeMenu(int i) {
        if (i == 1) {
            tvFaceEdit.setCompoundDrawables(null, null, null, null);
            tvFaceEdit.setText(R.string.ty_ez_select_all);
        } else if (i == 2) {
            tvFaceEdit.setCompoundDrawables(null, null, null, null);
            tvFaceEdit.setText(R.string.ty_ez_deselect);
        } else {
            Drawable menuDraw = getResources().getDrawable(R.drawable.camera_face_recognition_menu_more);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set first to
            // its minimum size.
            menuDraw.setBounds(0, 0, menuDraw.getMinimumWidth(), menuDraw.getMinimumHeight());
            tvFaceEdit.setCompoundDrawables(null, null, menuDraw, null);
            tvFaceEdit.setText("");
        }
    }

    private void showMenuDialog() {
        // Builds a bottom action sheet whose entries come from faceType: position 0 enters edit
        // mode, 1 asks the presenter to rename the member, and 2 asks it to delete the member.
        LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_action_sheet, null);
        final ListView listView = (ListView) linearLayout.findViewById(R.id.dialog_action_sheet);
        TextView cancel = (TextView) linearLayout.findViewById(R.id.dialog_action_sheet_cancel);
        listView.setAdapter(new ActionSheetAdapter(WidgetUtil.getCameraFaceRecognitionMenu(faceType), this));
        final Dialog dialog = DialogUtils.createDialog(this, linearLayout, R.style.Theme_BottomDialog);

        // The action is kept apart from dismissal; the wrapper below runs it and then dismisses
        // the dialog for every choice.
        final AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: {
                        if(mToolBar != null){
                            mToolBar.setNavigationIcon(null);
                        }
                        changeMenu(1);
                        tvFaceCancel.setVisibility(View.VISIBLE);
                        btnRecordDelete.setVisibility(View.VISIBLE);
                        // Edit mode starts in state 1 with delete disabled, because no record is
                        // selected yet.
                        btnRecordDelete.setEnabled(false);
                        menuStatue = 1;
                        faceRecognitionDetailRecycleAdapter.setEditState(true);
                        faceRecognitionDetailRecycleAdapter.notifyDataSetChanged();
                    }
                    break;
                    case 1: {
                        faceMemberPresenter.showEditDialog();
                    }
                    break;
                    case 2: {
                        faceMemberPresenter.showDeleteDialog();
                    }
                    break;
                }
            }
        };

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(parent, view, position, id);
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Returns true as soon as any record is selected, and false for an empty list.
     */
    private boolean checkClickEnable() {
        boolean ret = false;
        for (int i = 0; i < faceRecordList.size(); i++) {
            if (faceRecordList.get(i).isSelect()) {
                ret = true;
                break;
            }
        }
        return ret;
    }


    @Override
    public void showEditDialog() {
        FamilyDialogUtils.showInputDialog(FaceRecognitionMemberActivity.this, getString(R.string.ipc_ai_fr_list_person_name), "", tvMemberName.getText().toString(),
                getString(R.string.ty_cancel), getString(R.string.save), new FamilyDialogUtils.InputDialogListener() {
                    public void onCancel() {
                    }

                    @Override
                    public boolean onConfirm(String text) {
                        // An empty name is never sent to the presenter, and the dialog's confirm
                        // result is false for it.
                        if (!TextUtils.isEmpty(text)) {
                            faceMemberPresenter.editName(text);
                            return true;
                        }
                        return false;
                    }
                });
    }

    @Override
    public void showDeleteDialog() {
        FamilyDialogUtils.showOkCancelDialog(FaceRecognitionMemberActivity.this, getString(R.string.ipc_ai_fr_list_person_delete_confirm), getString(R.string.ipc_ai_fr_list_person_delete_warn), new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                faceMemberPresenter.deleteFace();
            }

            @Override
            public void onCancelClick() {

            }
        });

    }

    @Override
    public void closeActivity() {
        finishActivity();
    }

    @Override
    public void showDeleteToast(boolean islose) {
        // A true value is treated as success, which removes the rows captured at the last delete
        // click; removeAll matches them through FaceRecordBean.equals.
        if (islose) {
            ToastUtils.showToast(this, "delete success");
            if (deleteRecordList != null) {
                faceRecordList.removeAll(deleteRecordList);
            }
            faceRecognitionDetailRecycleAdapter.notifyDataSetChanged();
            btnRecordDelete.setEnabled(checkClickEnable());
        } else {
            ToastUtils.showToast(this, "delete failed");
        }
    }

    @Override
    public void setProfileAndName(String name, String url) {
        // An empty name shows the "unnamed" string instead of blank text.
        if ("".equals(name)) {
            tvMemberName.setText(R.string.ipc_ai_fr_list_person_unnamed);
        } else {
            tvMemberName.setText(name);
        }
        Uri uri = null;
        // If parsing throws, uri stays null and that null is passed to the image view.
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        svFaceProfile.setImageURI(uri);
    }

    @Override
    public void showRecordList(List<FaceRecordBean> faceRecordList) {
        // Each page is appended to the existing rows rather than replacing them, which is how the
        // endless scroll builds up the list.
        this.faceRecordList.addAll(faceRecordList);
        faceRecognitionDetailRecycleAdapter.notifyDataSetChanged();
    }

    @Override
    public void gotoActivity(Intent intent) {
        // Starts the given intent with request code 0.
        ActivityNavigator.startIntent(this, intent, 0, false);
    }
}
