/*
 * Queries the face-recognition service state of the bound device and looks up the web address of
 * the AI added-value service. getServiceState sends the product id and UUID from BaseFaceModel to
 * AIBusiness and posts the result bean under one message code, with arg 0 on success and 1 on
 * failure. getAiAddedServiceUrl fetches the cloud URL entries, picks those keyed "ipc" and posts
 * an https address built from each one's app domain. onDestroy runs the base cleanup and then
 * releases both business objects.
 */
package com.tuya.smart.ipc.recognition.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.bean.CloudUrlBean;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;
import com.tuya.smart.ipc.recognition.business.AIBusiness;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.MessageFactory;
import unnamed.ToastUtils;

public class FaceServiceStatueModel extends BaseFaceModel implements IFaceServiceStatueModel {

    private AIBusiness mAIBusiness = new AIBusiness();
    private HBusiness mHyBridBusiness = new HBusiness();

    public FaceServiceStatueModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    @Override
    public String getUUID() {
        return super.getUUID();
    }

    @Override
    public void getServiceState() {
        if (null != mAIBusiness) {
            // If the device bean was not found, both the product id and the UUID are passed as
            // null.
            mAIBusiness.getAIServiceStatue(getProductId(), getUUID(), new Business.ResultListener<FaceServiceStatueBean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, FaceServiceStatueBean faceServiceStatueBean, String s) {
                    // Failure and success share code 3101, and arg1 tells them apart: 1 here, 0 on
                    // success.
                    mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(3101, 1, faceServiceStatueBean));
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, FaceServiceStatueBean faceServiceStatueBean, String s) {
                    mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(3101, 0, faceServiceStatueBean));
                }
            });
        }
    }

    @Override
    public void getAiAddedServiceUrl() {
        if (null != mHyBridBusiness) {
            // A request error and a null list both show the no-network toast instead of sending a
            // handler message.
            new HBusiness().getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ArrayList<CloudUrlBean> arrayList, String s) {
                    ToastUtils.showToast(mContext, mContext.getString(R.string.voice_nonetwork));
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, ArrayList<CloudUrlBean> arrayList, String s) {
                    if (arrayList == null) {
                        ToastUtils.showToast(mContext, mContext.getString(R.string.voice_nonetwork));
                        return;
                    }
                    Iterator<CloudUrlBean> iterator = arrayList.iterator();
                    // According to the key value to get the appDomain
                    while (iterator.hasNext()) {
                        CloudUrlBean bean = iterator.next();
                        if ("ipc".equals(bean.getKey())) {
                            String keyValue = "https://";
                            keyValue += bean.getAppDomain();
                            mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(3102, 0, keyValue));
                        }
                    }

                }

            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mAIBusiness) {
            mAIBusiness.onDestroy();
        }
        // With this set to null, getServiceState sends no request after destruction.
        mAIBusiness = null;

        if (null != mHyBridBusiness) {
            mHyBridBusiness.onDestroy();
        }
        // With this set to null, getAiAddedServiceUrl does nothing after destruction.
        mHyBridBusiness = null;
    }

}
