package com.tuya.smart.ipc.recognition.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.ipc.recognition.bean.AquaintanceFaceBean;
import com.tuya.smart.ipc.recognition.bean.FacePhoto;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;

import java.util.ArrayList;

/**
 * The cloud's AI face service of a camera: whether it is bought, and the faces a home's cameras saw, with their
 * recognition records.
 */
public class AIBusiness extends Business {

    /** The AI service's state for the camera (product and uuid). */
    public void getAIServiceStatue(String productId, String uuid, ResultListener<FaceServiceStatueBean> listener) {
        ApiParams params = new ApiParams("tuya.m.ipc.ai.service.status", "1.0");
        params.putPostData("productId", productId);
        params.putPostData("uuid", uuid);
        // Every request here needs the user's session, so each call sets this flag.
        params.setSessionRequire(true);
        // asyncRequest parses the answer as one object of the given class.
        asyncRequest(params, FaceServiceStatueBean.class, listener);
    }

    /** How many faces of the home wait to be confirmed: {count}. */
    public void getUnConfirmFaceCount(long homeId, ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams("tuya.m.ipc.ai.face.unconfirm.count", "1.0");
        params.putPostData("homeId", homeId);
        params.setSessionRequire(true);
        // The raw answer object; the caller reads the count from it.
        asyncRequest(params, JSONObject.class, listener);
    }

    /** The home's faces of the kind (0 known, 1 strangers). */
    public void getAquaintanceFace(int faceType, long homeId, ResultListener<ArrayList<AquaintanceFaceBean>> listener) {
        ApiParams params = new ApiParams("tuya.m.ipc.ai.face.list", "1.0");
        params.putPostData("homeId", homeId);
        params.putPostData("type", faceType);
        params.setSessionRequire(true);
        // asyncArrayList expects a JSON array and parses it into a list of AquaintanceFaceBean.
        asyncArrayList(params, AquaintanceFaceBean.class, listener);
    }

    /** The faces of the home that wait to be confirmed. */
    public void getUnConfirmFace(long homeId, ResultListener<ArrayList<FacePhoto>> listener) {
        ApiParams params = new ApiParams("tuya.m.ipc.ai.face.unconfirm.list", "1.0");
        params.putPostData("homeId", homeId);
        params.setSessionRequire(true);
        asyncArrayList(params, FacePhoto.class, listener);
    }

    /** Confirms a face (1: a known person) or refuses it (2: a stranger). */
    public void confirmFace(long homeId, String faceId, int confirm, String name, String mergeId, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.ipc.ai.face.confirm", "1.0");
        params.putPostData("homeId", homeId);
        params.putPostData("faceId", faceId);
        params.putPostData("confirm", confirm);
        params.putPostData("name", name);
        // mergeId goes with the name, so the cloud can join this face to another.
        params.putPostData("mergeId", mergeId);
        params.setSessionRequire(true);
        asyncRequest(params, Boolean.class, listener);
    }

    /** Deletes the faces with the ids ("[id,...]"). */
    public void deleteAquaintanceFace(long homeId, String faceIds, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.ipc.ai.face.delete", "1.0");
        params.putPostData("homeId", homeId);
        // A JSON array in a string, as getSelectedIds builds it: ids 4 and 9 give "[4,9]".
        params.putPostData("faceIds", faceIds);
        params.setSessionRequire(true);
        asyncRequest(params, Boolean.class, listener);
    }

    /**
     * Gives the face a new name; the listener gets the cloud's Boolean answer.
     */
    public void renameAquaintanceFace(long homeId, String name, String faceId, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.ipc.ai.face.rename", "1.0");
        params.putPostData("homeId", homeId);
        params.putPostData("faceId", faceId);
        params.putPostData("name", name);
        params.setSessionRequire(true);
        asyncRequest(params, Boolean.class, listener);
    }

    /** A page of the face's recognition records, the newest first: {datas: [...]}. */
    public void getRecordByFaceID(long homeId, String faceId, int offset, int limit, ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams("tuya.m.ipc.ai.face.record.list", "1.0");
        params.putPostData("homeId", homeId);
        params.putPostData("faceId", faceId);
        // offset counts the records already read. With limit 20, the pages ask offset 0, then 20,
        // then 40.
        params.putPostData("offset", offset);
        params.putPostData("limit", limit);
        params.setSessionRequire(true);
        asyncRequest(params, JSONObject.class, listener);
    }

    /** A page of the home's recognition records in the time range (seconds), the newest first: {datas: [...]}. */
    public void getRecordByTimeRange(long homeId, long startTime, long endTime, int offset, int limit, ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams("tuya.m.ipc.ai.face.record.range", "1.0");
        params.putPostData("homeId", homeId);
        // Seconds since the epoch. FaceRecognitionRecordPresenter sends now/1000 as endTime and
        // endTime minus 2,592,000 as startTime.
        params.putPostData("startTime", startTime);
        params.putPostData("endTime", endTime);
        params.putPostData("offset", offset);
        params.putPostData("limit", limit);
        params.setSessionRequire(true);
        asyncRequest(params, JSONObject.class, listener);
    }

    /** Deletes the recognition records with the ids ("[id,...]"). */
    public void deleteRecordByFaceID(long homeId, String recordIds, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.ipc.ai.face.record.delete", "1.0");
        params.putPostData("homeId", homeId);
        // Same "[id,...]" string form as faceIds.
        params.putPostData("recordIds", recordIds);
        params.setSessionRequire(true);
        asyncRequest(params, Boolean.class, listener);
    }
}
