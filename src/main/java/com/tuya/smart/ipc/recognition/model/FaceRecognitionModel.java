/*
 * Loads the face list of the current home for one face type and holds it as display items.
 * getFaceList asks AIBusiness for the acquaintance faces, rebuilds the shared faceDetectItemList
 * from the response and posts that list to the handler. isHaveList reports whether the list
 * currently holds any entries. onDestroy runs the base cleanup and then releases the business
 * object.
 */
package com.tuya.smart.ipc.recognition.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.tuya.smart.ipc.recognition.bean.AquaintanceFaceBean;
import com.tuya.smart.ipc.recognition.business.AIBusiness;

import java.util.ArrayList;
import java.util.List;

import unnamed.FamilyHelper;
import unnamed.MessageFactory;

public class FaceRecognitionModel extends BaseFaceModel implements IFaceRecognitionModel {
    /**
     * Face type set at construction and sent with every list request.
     */
    private int faceType;
    private AIBusiness aiBusiness;

    public FaceRecognitionModel(Context context, String devId, int faceType, SafeHandler handler) {
        super(context, devId, handler);
        this.faceType = faceType;
        aiBusiness = new AIBusiness();
        // Starting with an empty list lets isHaveList return false before any request has
        // completed.
        faceDetectItemList = new ArrayList<>();
    }

    @Override
    public void getFaceList() {
        if (aiBusiness != null) {
            aiBusiness.getAquaintanceFace(faceType, FamilyHelper.getInstance().getCurrentHomeId(), new Business.ResultListener<ArrayList<AquaintanceFaceBean>>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ArrayList<AquaintanceFaceBean> o, String s) {
                    // On failure the list keeps its earlier contents, and only code 10102 is sent.
                    mHandler.sendMessage(MessageFactory.createMessage(10102));
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, ArrayList<AquaintanceFaceBean> response, String s) {
                    // The same list instance is cleared and refilled, so a receiver that kept the
                    // list from an earlier 10101 message sees its contents replaced in place.
                    if (faceDetectItemList == null) {
                        faceDetectItemList = new ArrayList<>();
                    } else {
                        faceDetectItemList.clear();
                    }
                    for (AquaintanceFaceBean data : response) {
                        faceDetectItemList.add(convertAquaintanceToFaceDetectItem(data));
                    }
                    mHandler.sendMessage(MessageFactory.createMessageWithObj(10101, faceDetectItemList));
                }
            });
        }
    }

    /**
     * Each converted item starts in the UNDERMINED status. Its name, path, id, type and encryption
     * are copied from the bean.
     */
    private FaceDetectItem convertAquaintanceToFaceDetectItem(AquaintanceFaceBean data) {
        return new FaceDetectItem(data.getName(), data.getPath(), FaceDetectItem.STATUS.UNDERMINED, data.getId(), data.getType(), data.getEncryption());
    }

    private List<FaceDetectItem> faceDetectItemList;

    @Override
    public boolean isHaveList() {
        return faceDetectItemList != null && faceDetectItemList.size() > 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        aiBusiness.onDestroy();
    }
}
