/*
 * Holds the messages of one feedback thread, chosen by hdId and hdType at construction.
 * requestData asks FeedbackBusiness for them and copies the answer into items. That same list goes
 * to the handler with message 1 and is returned by getItems.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.bean.FeedbackMsgBean;
import com.tuya.smart.personal.base.model.IFeedbackListModel;

import java.util.ArrayList;

/**
 * The messages of one feedback thread, kept for the page: message 1 when they are in, 0 on failure.
 */
public class FeedbackListModel extends BaseModel implements IFeedbackListModel {
    private final FeedbackBusiness business = new FeedbackBusiness();
    private final String hdId;
    private final int hdType;
    /**
     * This one list instance is shared with the page through the message and getItems, so it is
     * refilled in place.
     */
    private final ArrayList<FeedbackMsgBean> items = new ArrayList<>();

    public FeedbackListModel(Context context, SafeHandler handler, String hdId, int hdType) {
        super(context, handler);
        this.hdId = hdId;
        this.hdType = hdType;
    }

    @Override
    public void requestData() {
        business.getFeedbackMsgs(hdId, hdType, new Business.ResultListener<ArrayList<FeedbackMsgBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<FeedbackMsgBean> bizResult, String apiName) {
                resultError(0, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<FeedbackMsgBean> bizResult, String apiName) {
                // Clearing first makes a repeated request replace the messages rather than add to
                // them.
                items.clear();
                items.addAll(bizResult);
                // The handler gets the kept list itself, not a copy.
                resultSuccess(1, items);
            }
        });
    }

    @Override
    public ArrayList<FeedbackMsgBean> getItems() {
        return items;
    }

    @Override
    public void onDestroy() {
        // This releases the pending request of the business object.
        business.onDestroy();
    }
}
