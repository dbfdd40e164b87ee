/*
 * Presents the face recognition screen, which has two tabs selected by an index: 0 for known
 * faces, any other value for strangers. CameraFaceDetectModel holds the on/off switch, both lists
 * and the recognition state. FaceServiceStatueModel loads the AI service status and the purchase
 * URL. Both models share this presenter's handler, and handleMessage forwards a loaded service
 * state to the view and opens the purchase page. Add, delete and merge navigation builds an intent
 * carrying the tab index and that tab's list. checkHaveFace prompts the user when the server
 * reports unconfirmed faces.
 */
package com.tuya.smart.ipc.recognition.presenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionAddFaceActivity;
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionDeleteFaceActivity;
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionMergeFaceActivity;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;
import com.tuya.smart.ipc.recognition.business.AIBusiness;
import com.tuya.smart.ipc.recognition.model.CameraFaceDetectModel;
import com.tuya.smart.ipc.recognition.model.FaceServiceStatueModel;
import com.tuya.smart.ipc.recognition.view.IFaceDetectView;

import java.util.List;
import java.util.Locale;

import unnamed.FamilyHelper;
import unnamed.ServiceLocator;
import unnamed.UrlRouter;

public class FaceDetectPresenter extends BasePresenter{

    private IFaceDetectView mView;
    private CameraFaceDetectModel mCameraFaceDetectModel;
    private Context mContext;

    private FaceServiceStatueModel faceServiceStatueModel;

    public FaceDetectPresenter(Context mContext, IFaceDetectView mView, String deviceId) {
        super(mContext);
        this.mView = mView;
        this.mContext = mContext;
        mCameraFaceDetectModel = new CameraFaceDetectModel(mContext, mHandler, deviceId);
        faceServiceStatueModel =  new FaceServiceStatueModel(mContext,deviceId, mHandler);
    }

    public boolean getIsOpen() {
        return mCameraFaceDetectModel.isOpenFace();
    }

    public void setOpen(boolean isOpen) {
        mCameraFaceDetectModel.setOpenFace(isOpen);
    }

    /**
     * Sets the edit control's colour from whether the given tab has any items.
     */
    public void initEditButton(int index) {
        updateEditStatus(index);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // service state loaded
            case 3101:
                // An arg1 of 0 carries a FaceServiceStatueBean in obj. Any other arg1 passes null,
                // so the view shows the failed state.
                if(msg.arg1 == 0){
                    FaceServiceStatueBean faceServiceStatueBean = (FaceServiceStatueBean) msg.obj;
                    mView.updateServiceState(faceServiceStatueBean);
                }else {
                    mView.updateServiceState(null);
                }
                break;

            // purchase page url loaded
            case 3102:
                String url = (String) msg.obj;
                // The query starts with "?" and is appended to the URL as-is, so the URL must not
                // already carry a query. Values are joined without encoding. getUUID() fills both
                // instanceId and deviceId, lang is the default locale's language code such as
                // "en", and homeId is the current home.
                String param = "?instanceId=" + faceServiceStatueModel.getUUID()
                        + "&deviceId=" + faceServiceStatueModel.getUUID()
                        + "&lang=" + Locale.getDefault().getLanguage()
                        + "&serveType=ai_vision"
                        + "&homeId=" + FamilyHelper.getInstance().getCurrentHomeId();
                // The page opens with the context from ServiceLocator, not with mContext.
                UrlRouter.open(ServiceLocator.getContext(), url + param);
                break;
        }

        return super.handleMessage(msg);
    }

    public void addFace() {
        mView.gotoActivity(FaceRecognitionAddFaceActivity.gotoAddFaceActivity(mContext));
    }

    public void deleteFace(int index) {
        mView.gotoActivity(FaceRecognitionDeleteFaceActivity.
                gotoDeleteFaceActivity(mContext, index, index == 0 ?
                        mCameraFaceDetectModel.getFaceList() : mCameraFaceDetectModel.getFaceStrangerItemList()));
    }

    public void mergeFace(int index) {
        mView.gotoActivity(FaceRecognitionMergeFaceActivity.
                gotoMergeFaceActivity(mContext, index, index == 0 ?
                        mCameraFaceDetectModel.getFaceList() : mCameraFaceDetectModel.getFaceStrangerItemList()));
    }

    public void showEditDialog(int index) {
        // The dialog opens only when the selected tab has items.
        if (mCameraFaceDetectModel.isHaveList(index)) {
            mView.showDialog();
        }
    }

    private void showAddFaceDialog(int count) {
        mView.showAddFaceListDialog(count);
    }

    private void updateEditStatus(int index) {
        if (mCameraFaceDetectModel.isHaveList(index)) {
            // Uses the face_TC1 colour when the tab has items and gray when it has none, the same
            // test that showEditDialog uses.
            mView.setEditColor(mContext.getResources().getColor(R.color.face_TC1));
        } else {
            mView.setEditColor(Color.GRAY);
        }
    }

    public void checkHaveFace() {
        AIBusiness aiBusiness = new AIBusiness();
        final long currentHomeId = FamilyHelper.getInstance().getCurrentHomeId();
        aiBusiness.getUnConfirmFaceCount(currentHomeId,
                new Business.ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, JSONObject result,
                                          String error) {
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, JSONObject result,
                                          String error) {
                        int count = result.getInteger("count");
                        // The prompt appears only for a count above zero, and it shows that count.
                        if (count > 0) {
                            showAddFaceDialog(count);
                        }
                    }
                });
    }


    public CameraFaceDetectModel.AIRecognitionState getRecognitionState(){
        return mCameraFaceDetectModel.getRecognitionState();
    }


    public void getServiceState(){
        // A loaded state reaches the view through handleMessage's service-state case.
        faceServiceStatueModel.getServiceState();
    }

    public void gotoBuyAIService(){
        // The URL is opened from handleMessage's purchase case once it has loaded.
        faceServiceStatueModel.getAiAddedServiceUrl();
    }

    public void setFaceDetectList(List<FaceDetectItem> list, int index){

        // Index 0 replaces the known-face list and any other index replaces the stranger list.
        if(index == 0){
            mCameraFaceDetectModel.setFaceDetectItemList(list);
        }else{
            mCameraFaceDetectModel.setFaceStrangerItemList(list);
        }
    }
}
