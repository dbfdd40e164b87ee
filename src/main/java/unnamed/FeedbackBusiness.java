/*
 * Thin wrappers over four cloud APIs. Each builds ApiParams from an API name and version "1.0",
 * adds its post data and sends the request asynchronously. The list APIs are parsed into an
 * ArrayList of the given bean class, and addFeedback is parsed into a single FeedbackMsgBean.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.personal.base.bean.FeedbackMsgBean;
import com.tuya.smart.personal.base.bean.FeedbackTalkBean;

import java.util.ArrayList;

/**
 * The cloud's feedback APIs: the user's threads, the things feedback is given on, a thread's messages, a new message.
 */
public class FeedbackBusiness extends Business {

    public void getFeedbackTalks(ResultListener<ArrayList<FeedbackTalkBean>> listener) {
        asyncArrayList(new ApiParams("tuya.m.feedback.talk.list", "1.0"), FeedbackTalkBean.class, listener);
    }

    public void getFeedbackTypes(ResultListener<ArrayList<JSONObject>> listener) {
        asyncArrayList(new ApiParams("tuya.m.feedback.type.list", "1.0"), JSONObject.class, listener);
    }

    /**
     * The hdId and hdType pair picks the thread whose messages are listed.
     */
    public void getFeedbackMsgs(String hdId, int hdType, ResultListener<ArrayList<FeedbackMsgBean>> listener) {
        ApiParams params = new ApiParams("tuya.m.feedback.msg.list", "1.0");
        params.putPostData("hdId", hdId);
        params.putPostData("hdType", hdType);
        asyncArrayList(params, FeedbackMsgBean.class, listener);
    }

    /**
     * The new message carries the same hdId and hdType as its thread, plus the text and the
     * contact.
     */
    public void addFeedback(String content, String contact, String hdId, int hdType, ResultListener<FeedbackMsgBean> listener) {
        ApiParams params = new ApiParams("tuya.m.feedback.add", "1.0");
        params.putPostData("content", content);
        params.putPostData("contact", contact);
        params.putPostData("hdId", hdId);
        params.putPostData("hdType", hdType);
        asyncRequest(params, FeedbackMsgBean.class, listener);
    }
}
