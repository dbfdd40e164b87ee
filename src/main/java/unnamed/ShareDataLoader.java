/*
 * Makes two session-bound cloud calls through its Business superclass and turns each answer into a
 * Message on the given Handler, so the caller reacts on that handler's thread. The received list
 * arrives wrapped in a Result, a removal is an empty message, and both requests report failures
 * through fail under one code.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;

import java.util.ArrayList;

/**
 * Loads the shares the user received and removes one, answering the handler: 51 the list, 49 a share removed,
 * -30 a failure (a Result with the error).
 */
public class ShareDataLoader extends Business {
    public static final int MSG_RECEIVED_LIST = 51;
    public static final int MSG_SHARE_REMOVED = 49;
    public static final int MSG_FAILURE = -30;

    private final Activity activity;
    private final Handler handler;

    public ShareDataLoader(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void loadReceivedShareList() {
        ApiParams params = new ApiParams("tuya.m.device.share.received.list", "1.0");
        params.setSessionRequire(true);
        // asyncArrayList parses the answer as a list of SharedUserInfoBean.
        asyncArrayList(params, SharedUserInfoBean.class, new ResultListener<ArrayList<SharedUserInfoBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<SharedUserInfoBean> result, String apiName) {
                fail(response);
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<SharedUserInfoBean> result, String apiName) {
                Result answer = new Result();
                answer.setObj(result);
                // The list sits in the Result's obj, and the Result is the message's obj;
                // Message.obtain takes the message from the platform's pool.
                handler.sendMessage(Message.obtain(handler, MSG_RECEIVED_LIST, answer));
            }
        });
    }

    /** Removes a received share relation (the sharing user with all their devices). */
    public void removeReceivedShare(String memberId) {
        ApiParams params = new ApiParams("tuya.m.device.share.received.relation.remove", "1.0");
        params.setSessionRequire(true);
        // Long.valueOf throws NumberFormatException for an id that is not numeric, before any
        // request is sent.
        params.putPostData("memberId", Long.valueOf(memberId));
        asyncRequest(params, Boolean.class, new ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                fail(response);
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                // The Boolean body is not read; any success answer is reported as a removal.
                handler.sendEmptyMessage(MSG_SHARE_REMOVED);
            }
        });
    }

    private void fail(BusinessResponse response) {
        // The cloud's error code and message travel in a Result as msg.obj under MSG_FAILURE, the
        // same for both requests.
        handler.sendMessage(Message.obtain(handler, MSG_FAILURE,
                new Result(response.getErrorCode(), response.getErrorMsg())));
    }
}
