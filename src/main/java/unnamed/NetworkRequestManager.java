package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.personal.base.bean.MessageHasNew;

/**
 * The message centre's cloud requests: the unread marks of the kinds of message, and a message's flag.
 */
public class NetworkRequestManager extends Business {

    public void getMessageHasNew(ResultListener<MessageHasNew> listener) {
        // No post data is sent: the API name and version alone make up the request.
        ApiParams params = new ApiParams("tuya.m.msg.remind.get", "1.0");
        asyncRequest(params, MessageHasNew.class, listener);
    }

    public void updateMessageFlag(int btnType, String id, String value, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.msg.flag.update", "1.0");
        // The three fields are sent as given, and none is checked here.
        params.putPostData("type", btnType);
        params.putPostData("id", id);
        params.putPostData("value", value);
        asyncRequest(params, Boolean.class, listener);
    }

    /** No answer still on its way is delivered any more. */
    public void cancelAll() {
        onDestroy();
    }
}
