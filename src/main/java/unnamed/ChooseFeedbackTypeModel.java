/*
 * Fetches the feedback types from the cloud through FeedbackBusiness and turns them into rows for
 * the type picker. A title row with the "choose type" string comes first, then one item row for
 * each type, with its title, hdId and hdType. The presenter gets message 2 with the rows on
 * success, or message 1 with the cloud's error code and text on failure. onDestroy passes teardown
 * to the business object.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.FeedbackTypeViewBean;
import com.tuya.smart.personal.base.model.IChooseFeedbackTypeModel;

import java.util.ArrayList;

/**
 * The things feedback is given on, from the cloud, under a section title: message 2 with the rows, 1 on failure.
 */
public class ChooseFeedbackTypeModel extends BaseModel implements IChooseFeedbackTypeModel {
    /**
     * One business instance for the whole model, so onDestroy reaches the same object that sent
     * the request.
     */
    private final FeedbackBusiness business = new FeedbackBusiness();

    public ChooseFeedbackTypeModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void fetchFeedbackTypes() {
        business.getFeedbackTypes(new Business.ResultListener<ArrayList<JSONObject>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<JSONObject> bizResult, String apiName) {
                resultError(1, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<JSONObject> bizResult, String apiName) {
                ArrayList<FeedbackTypeViewBean> rows = new ArrayList<>();
                // The title row leads the list, with no id and type 0.
                rows.add(new FeedbackTypeViewBean(FeedbackTypeViewBean.TYPE_TITLE,
                        mContext.getString(R.string.feedback_choose_type), null, 0));
                for (JSONObject type : bizResult) {
                    // A type with no hdType gets 0 from getIntValue; a missing title or hdId stays
                    // null.
                    rows.add(new FeedbackTypeViewBean(FeedbackTypeViewBean.TYPE_ITEM, type.getString("title"),
                            type.getString("hdId"), type.getIntValue("hdType")));
                }
                resultSuccess(2, rows);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Tears down the business object that this model's request went through.
        business.onDestroy();
    }
}
