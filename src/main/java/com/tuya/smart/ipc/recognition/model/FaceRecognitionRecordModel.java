/*
 * Pages through the current home's face-recognition records within a time range, and deletes
 * selected records. getRecognitionRecords requests LIMIT records starting at offset, appends each
 * page to faceRecordList and advances offset. Once a page comes back empty, isEnd is set and later
 * calls return without making a request. deleteRecords sends the selected ids to the server and,
 * when the server reports success, removes those records from the same list. Results reach the
 * caller only as handler messages, while the list itself is read through getFaceRecordList.
 */
package com.tuya.smart.ipc.recognition.model;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean;
import com.tuya.smart.ipc.recognition.bean.FaceRecordBean;
import com.tuya.smart.ipc.recognition.business.AIBusiness;

import java.util.ArrayList;
import java.util.List;

import unnamed.FamilyHelper;
import unnamed.MessageFactory;

public class FaceRecognitionRecordModel extends BaseModel implements IFaceRecognitionRecordModel {
    /**
     * Number of records asked for in each page request.
     */
    private static final int LIMIT = 30;
    /**
     * Number of records loaded so far, used as the start of the next page. It only ever grows.
     */
    private int offset = 0;
    private boolean isEnd;
    private AIBusiness aiBusiness = new AIBusiness();
    private List<FaceRecordAllBean> faceRecordList = new ArrayList<>();

    public FaceRecognitionRecordModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void getRecognitionRecords(long startTime, long endTime) {
        // After an empty page has been seen, this model makes no further record requests.
        if (isEnd) {
            return;
        }

        aiBusiness.getRecordByTimeRange(FamilyHelper.getInstance().getCurrentHomeId(), startTime, endTime, offset, LIMIT, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject o, String s) {
                mHandler.sendMessage(MessageFactory.createMessage(11002));
                isEnd = false;
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject response, String s) {
                List<FaceRecordAllBean> arrays = null;
                try {
                    // A missing or unparseable "datas" field is ignored. arrays stays null, so
                    // nothing is added, no message is sent, and isEnd is cleared below.
                    arrays = JSONArray.parseArray(response.getString("datas"), FaceRecordAllBean.class);
                } catch (Exception e) {
                }
                if (arrays != null) {
                    if (arrays.size() == 0) {
                        isEnd = true;
                        mHandler.sendMessage(MessageFactory.createMessage(11010));
                        return;
                    } else {
                        faceRecordList.addAll(arrays);
                        // Example: starting from offset 0, a full page of 30 moves offset to 30,
                        // so the next call asks for records from 30 onward. A shorter page of 12
                        // would instead move it to 12.
                        offset = offset + arrays.size();
                        mHandler.sendMessage(MessageFactory.createMessage(11001));
                    }
                }
                isEnd = false;
            }
        });
    }

    @Override
    public List<FaceRecordAllBean> getFaceRecordList() {
        return faceRecordList;
    }

    @Override
    public void deleteRecords(final List<FaceRecordBean> deleteRecordList) {
        // Builds a bracketed, comma-separated id list: ids 5 and 7 give "[5,7]", and an empty list
        // gives "[]". A length of one means only the opening bracket is written so far, which
        // keeps a comma from appearing before the first id.
        StringBuilder faceId = new StringBuilder();
        faceId.append('[');
        for (FaceRecordBean faceRecordBean : deleteRecordList) {
            if (faceId.length() == 1) {
                faceId.append(faceRecordBean.getId());
            } else {
                faceId.append(',');
                faceId.append(faceRecordBean.getId());
            }
        }
        faceId.append(']');
        aiBusiness.deleteRecordByFaceID(FamilyHelper.getInstance().getCurrentHomeId(), faceId.toString(), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean t, String s) {
                mHandler.sendMessage(MessageFactory.createMessageWithObj(11004, (businessResponse != null) ? businessResponse.getErrorMsg() : ""));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean t, String s) {
                if (t) {
                    // Records are removed only when the server returned true and every one of them
                    // is still in the local list. Otherwise the list is left as it is.
                    if (faceRecordList.containsAll(deleteRecordList)) {
                        faceRecordList.removeAll(deleteRecordList);
                    }
                }
                // Both outcomes carry the response's error message, or an empty string when there
                // is no response object.
                mHandler.sendMessage(MessageFactory.createMessageWithObj(t ? 11003 : 11004, (businessResponse != null) ? businessResponse.getErrorMsg() : ""));
            }
        });
    }

    @Override
    public void onDestroy() {
        if (aiBusiness != null) {
            aiBusiness.onDestroy();
        }
        aiBusiness = null;
    }
}
