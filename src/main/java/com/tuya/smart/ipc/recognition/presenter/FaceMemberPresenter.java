/*
 * Backs the detail page of one known face. initData must run first: it copies the name, profile
 * and id from the intent into FaceMemberModel, shows the name and profile, resets the paging
 * offset and loads the first page of records. Every other request sends the model's id for the
 * current home. getMoreRecord pages through records 30 at a time. It appends each batch to
 * faceRecordList and hands only the new batch to the view. Delete, rename and record deletion each
 * report their outcome back to the view.
 */
package com.tuya.smart.ipc.recognition.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ipc.recognition.bean.FaceRecordBean;
import com.tuya.smart.ipc.recognition.business.AIBusiness;
import com.tuya.smart.ipc.recognition.model.FaceMemberModel;
import com.tuya.smart.ipc.recognition.view.IFaceMemberView;

import java.util.ArrayList;
import java.util.List;

import unnamed.FamilyHelper;

public class FaceMemberPresenter extends BasePresenter {
    private IFaceMemberView mView;
    private Context context;
    private FaceMemberModel faceMemberModel;
    private List<FaceRecordBean> faceRecordList;
    /**
     * The number of records received so far, used as the start of the next page request.
     */
    private int offset = 0;

    private boolean openCloudStorage;

    public FaceMemberPresenter(Context context, IFaceMemberView mView,String dpId) {
        super(context);
        this.context = context;
        this.mView = mView;

        faceMemberModel = new FaceMemberModel(context, mHandler);
        faceRecordList = new ArrayList<>();

    }

    @Override
    public boolean handleMessage(Message msg) {

        // No messages are handled here; everything goes to the base handler.
        return super.handleMessage(msg);
    }

    public void initData(Intent intent) {
        String name = intent.getStringExtra("name");
        String profile = intent.getStringExtra("profile");
        String id = intent.getStringExtra("id");

        faceMemberModel.init(name, profile, id);
        mView.setProfileAndName(name, profile);
        // Paging restarts at 0 before the first page is requested.
        offset = 0;
        getMoreRecord();
    }

    public void deleteFace() {
        AIBusiness aiBusiness = new AIBusiness();
        final long currentHomeId = FamilyHelper.getInstance().getCurrentHomeId();
        // The single id is sent as a bracketed list; for example, id 42 is sent as "[42]". On
        // success the page closes, and a failure leaves it open without notice.
        aiBusiness.deleteAquaintanceFace(currentHomeId, "[" + faceMemberModel.getId() + "]",
                new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Boolean result,
                                          String error) {
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Boolean result,
                                          String error) {
                        mView.closeActivity();
                    }
                });

    }

    public void editName(final String name) {
        AIBusiness aiBusiness = new AIBusiness();
        final long currentHomeId = FamilyHelper.getInstance().getCurrentHomeId();
        aiBusiness.renameAquaintanceFace(currentHomeId, name, faceMemberModel.getId(),
                new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Boolean result,
                                          String error) {

                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Boolean result,
                                          String error) {

                        // On success the view shows the new name alongside the model's current
                        // avatar.
                        mView.setProfileAndName(name, faceMemberModel.getAvator());
                    }
                });
    }


    public void getMoreRecord() {
        AIBusiness aiBusiness = new AIBusiness();
        final long currentHomeId = FamilyHelper.getInstance().getCurrentHomeId();
        // Asks for 30 records starting at the current offset.
        aiBusiness.getRecordByFaceID(currentHomeId, faceMemberModel.getId(), offset, 30,
                new Business.ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, JSONObject result,
                                          String error) {
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, JSONObject result,
                                          String error) {
                        List<FaceRecordBean> faceRecordBeans = null;
                        try {
                            // The "datas" string is parsed as a JSON array of FaceRecordBean. Any
                            // exception, including a null result, leaves the list null, so nothing
                            // changes.
                            String datas = result.getString("datas");
                            faceRecordBeans = JSONArray.parseArray(datas, FaceRecordBean.class);
                        } catch (Exception e) {
                        }
                        if (faceRecordBeans != null) {
                            faceRecordList.addAll(faceRecordBeans);
                            // Example: a first page of 30 records moves offset from 0 to 30, and a
                            // second page of 12 moves it to 42. An empty page leaves the offset
                            // where it was.
                            offset += faceRecordBeans.size();
                            mView.showRecordList(faceRecordBeans);

                        }
                    }
                });
    }

    public void deleteRecords(String timeString) {
        AIBusiness aiBusiness = new AIBusiness();
        final long currentHomeId = FamilyHelper.getInstance().getCurrentHomeId();
        aiBusiness.deleteRecordByFaceID(currentHomeId, timeString,
                new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Boolean result,
                                          String error) {
                        // A failure shows the toast as unsuccessful, while success passes on the
                        // server's Boolean.
                        mView.showDeleteToast(false);

                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Boolean result,
                                          String error) {
                        mView.showDeleteToast(result);
                    }
                });

    }

    public void showEditDialog() {
        mView.showEditDialog();
    }

    public void showDeleteDialog() {
        mView.showDeleteDialog();
    }

    private void handleCloudStorageResult(int errorCode) {
        // Error codes 10002 and 10003 set the flag to true, and 10001, 10004 and 10005 set it to
        // false. Any other code leaves it unchanged.
        switch (errorCode) {
            case 10002:
            case 10003:
                openCloudStorage = true;
                break;
            case 10001:
            case 10004:
            case 10005:
                openCloudStorage = false;
            default:
        }
    }


}
