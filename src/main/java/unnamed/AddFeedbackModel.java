/*
 * Posts one feedback entry (text, contact, and the hdId and hdType it concerns) through
 * FeedbackBusiness and reports on the model's handler: what 2 with the saved FeedbackMsgBean, or
 * what 1 with the cloud's error code and message.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.bean.FeedbackMsgBean;
import com.tuya.smart.personal.base.model.IAddFeedbackModel;

/**
 * Sends a feedback message to the cloud: message 2 with the stored message, 1 on failure.
 */
public class AddFeedbackModel extends BaseModel implements IAddFeedbackModel {
    private final FeedbackBusiness business = new FeedbackBusiness();

    public AddFeedbackModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void submit(String message, String contact, String hdId, int hdType) {
        business.addFeedback(message, contact, hdId, hdType, new Business.ResultListener<FeedbackMsgBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, FeedbackMsgBean bizResult, String apiName) {
                // The error code and message come from the response, not the result bean.
                resultError(1, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, FeedbackMsgBean bizResult, String apiName) {
                resultSuccess(2, bizResult);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the business object, so a request still pending ends with the model.
        business.onDestroy();
    }
}
