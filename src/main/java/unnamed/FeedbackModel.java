/*
 * Fetches the user's feedback threads through FeedbackBusiness and reports them to the handler.
 * The list arrives with message 2, and a failure arrives with message 1 with the cloud's error
 * code and message. Unlike the thread's message model, nothing is kept here.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.bean.FeedbackTalkBean;
import com.tuya.smart.personal.base.model.IFeedbackModel;

import java.util.ArrayList;

/**
 * The user's feedback threads from the cloud: message 2 with the list, 1 on failure.
 */
public class FeedbackModel extends BaseModel implements IFeedbackModel {
    private final FeedbackBusiness business = new FeedbackBusiness();

    public FeedbackModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void fetchTalks() {
        business.getFeedbackTalks(new Business.ResultListener<ArrayList<FeedbackTalkBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<FeedbackTalkBean> bizResult, String apiName) {
                // The failure message carries the error code and message from the response.
                resultError(1, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<FeedbackTalkBean> bizResult, String apiName) {
                resultSuccess(2, bizResult);
            }
        });
    }

    @Override
    public void onDestroy() {
        // This releases the business object's pending request.
        business.onDestroy();
    }
}
