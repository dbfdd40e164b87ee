/*
 * Asks the cloud for the current home's face person groups and reports the answer to the handler.
 * The list arrives with message 4369, and a failure arrives with message 4370 carrying the error
 * code and message.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scene.base.bean.FacePersonGroupBean;
import com.tuya.smart.scene.condition.model.IFaceDetectModel;

import java.util.ArrayList;

/**
 * Reads the face person groups of the current home for the face-detect condition: 4369 with them, 4370 on failure.
 */
public class FaceDetectModel extends BaseModel implements IFaceDetectModel {
    /**
     * Each model owns its own business object, and onDestroy releases it.
     */
    private final SceneDataBusiness business = new SceneDataBusiness();

    public FaceDetectModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void queryFacePersonGroups() {
        business.getFacePersonGroups(new Business.ResultListener<ArrayList<FacePersonGroupBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<FacePersonGroupBean> result, String apiName) {
                // The error code and message come from the cloud's response.
                resultError(4370, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<FacePersonGroupBean> result, String apiName) {
                // The list is passed on as it arrives, without being kept.
                resultSuccess(4369, result);
            }
        });
    }

    @Override
    public void onDestroy() {
        // This releases the business object's pending requests.
        business.onDestroy();
    }
}
