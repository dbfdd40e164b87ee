/*
 * Runs a multi-select screen for deleting known faces, shown as a 4-column grid. initModel loads
 * the list and face type passed in the launching intent, and initRecyelerView binds an adapter in
 * delete-select mode over the model's list. Item clicks and selectAll both ask the model to
 * re-check the selection. handleMessage reacts to messages 3, 2 and 1 by enabling the delete
 * button, disabling it, or redrawing the grid. The delete button opens a confirmation dialog.
 * deleteFace sends the selected ids and, on success, refetches the list for the stored face type.
 * initRecyelerView must run before any message 1 or refresh, because the adapter is unset until
 * then.
 */
package com.tuya.smart.ipc.recognition.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.adapter.FaceDetectAdapter;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.tuya.smart.ipc.recognition.bean.AquaintanceFaceBean;
import com.tuya.smart.ipc.recognition.business.AIBusiness;
import com.tuya.smart.ipc.recognition.model.CameraDeleteOrMergeFaceModel;
import com.tuya.smart.ipc.recognition.view.IFaceDeleteView;

import java.util.ArrayList;

import unnamed.FamilyHelper;

public class FaceDeletePresenter extends BasePresenter {
    private IFaceDeleteView mView;
    private Context context;
    /**
     * The model shares the base presenter's handler, the same handler whose messages are handled
     * below.
     */
    private CameraDeleteOrMergeFaceModel cameraDeleteFaceModel;
    private FaceDetectAdapter faceDetectAdapter;
    private int faceType;

    public FaceDeletePresenter(Context context, IFaceDeleteView view) {
        super(context);
        this.context = context;
        this.mView = view;

        cameraDeleteFaceModel = new CameraDeleteOrMergeFaceModel(context, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                // Case 3 attaches the click listener and the active drawable. Case 2 removes the
                // listener so presses do nothing. Case 1 only redraws the grid.
                mView.setButton(onClickListener, context.getResources().getDrawable(R.drawable.camera_face_recognition_delete_shape));
                break;
            case 2:
                mView.setButton(null, context.getResources().getDrawable(R.drawable.camera_face_recognition_delete_unsel_shape));
                break;
            case 1:
                faceDetectAdapter.notifyDataSetChanged();
                break;
        }
        // Every message still reaches the base handler after the switch.
        return super.handleMessage(msg);
    }

    public void initModel(Intent intent) {
        Bundle data = intent.getExtras();
        if (data != null) {
            // The serializable "list" extra is cast to a raw ArrayList. With no extras at all, the
            // model list is not loaded and faceType stays 0.
            cameraDeleteFaceModel.initList((ArrayList)data.getSerializable("list"));
            // faceType defaults to 0 and is reused by updateList to refetch the same category
            // after a delete.
            faceType = data.getInt("cur_item", 0);
        }
        // 置空底部按钮的点击时间并将其置灰
        mView.setButton(null, context.getResources().getDrawable(R.drawable.camera_face_button_unselected_bg));
    }


    public void deleteFace() {
        AIBusiness aiBusiness = new AIBusiness();
        final long currentHomeId = FamilyHelper.getInstance().getCurrentHomeId();
        // Collects the ids of items in DELETED_SELECTED status as one string. FaceMemberPresenter
        // sends a bracketed single id, "[id]", to the same call.
        String aquaintance_face_ids =
                cameraDeleteFaceModel.getSelectedIds(FaceDetectItem.STATUS.DELETED_SELECTED);
        aiBusiness.deleteAquaintanceFace(currentHomeId, aquaintance_face_ids,
                new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Boolean result,
                                          String error) {
                        // A failed delete is only logged, so the selection and the button state
                        // stay as they were.
                        L.i("deleteFace", "Failed");
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Boolean result,
                                          String error) {
                        L.i("deleteFace", "Success");
                        // The grid is refreshed from the server, not by removing items locally.
                        updateList();
                    }
                });
    }


    private void updateList() {
        AIBusiness aiBusiness = new AIBusiness();
        final long currentHomeId = FamilyHelper.getInstance().getCurrentHomeId();
        aiBusiness.getAquaintanceFace(faceType, currentHomeId,
                new Business.ResultListener<ArrayList<AquaintanceFaceBean>>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, ArrayList<AquaintanceFaceBean> result,
                                          String error) {
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, ArrayList<AquaintanceFaceBean> result,
                                          String error) {
                        cameraDeleteFaceModel.updateList(result);
                        faceDetectAdapter.notifyDataSetChanged();
                        // After a refresh the button is greyed and has no listener, until a later
                        // message 3 enables it again.
                        mView.setButton(null, context.getResources().getDrawable(R.drawable.camera_face_button_unselected_bg));
                    }
                });
    }

    public void closePage() {
        mView.closeActivity();
    }

    public void selectAll(boolean selected) {
        // Selecting all marks every item DELETED_SELECTED, and clearing marks them UNDERMINED. The
        // same check that item clicks use then runs.
        cameraDeleteFaceModel.setListStatusAll(selected ? FaceDetectItem.STATUS.DELETED_SELECTED :
                FaceDetectItem.STATUS.UNDERMINED);
        cameraDeleteFaceModel.checkAndUpdate(0);
    }


    /**
     * Attached only by message 3. A click opens a confirmation dialog instead of deleting right
     * away.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showWarning();
        }
    };

    public void showWarning() {
        mView.showDeleteDialog();
    }

    public void initRecyelerView(RecyclerView deleteView) {
        // The grid always has 4 columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        deleteView.setLayoutManager(gridLayoutManager);
        faceDetectAdapter = new FaceDetectAdapter(context, cameraDeleteFaceModel.getFaceList(),
                FaceDetectAdapter.STATUS.DELETE_SELECT);
        faceDetectAdapter.setClickDelegate(new FaceDetectAdapter.ClickDelegate() {
            @Override
            public void clickItem(FaceDetectItem faceDetectItem) {
                // The clicked item is not used here; the model re-evaluates the whole selection,
                // as selectAll does.
                cameraDeleteFaceModel.checkAndUpdate(0);
            }
        });
        deleteView.setAdapter(faceDetectAdapter);
    }
}
