/*
 * Lists, adds and updates a group's timers through the cloud's timer APIs. Each call builds a
 * session-bound request with the private params helper and passes either the answer or the error
 * code and message to the given callback. Listing turns each entry of the answer's timerList into
 * an AlarmTimerBean whose group-id field carries the timer's id. Updating reads that same field
 * back as timerId, so a bean taken from the list can be sent straight back for an update.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.ICreateGroupAlarmCallback;
import com.tuya.smart.sdk.api.IGetGroupAlarmCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;

import java.util.ArrayList;

/**
 * A group's timers in the cloud's timer APIs (tuya.m.timer.*), kept under the group's id as the timer model keeps
 * them.
 */
public class GroupAlarmBusiness extends Business {

    /**
     * Common request body: the group's id as the devId text, an empty task and a required session;
     * callers add their own fields on top.
     */
    private static ApiParams params(String api, long groupId) {
        ApiParams params = new ApiParams(api, "1.0");
        params.putPostData("devId", String.valueOf(groupId));
        params.putPostData("task", "");
        params.setSessionRequire(true);
        return params;
    }

    public void getGroupAlarmList(long groupId, final IGetGroupAlarmCallback callback) {
        asyncRequest(params("tuya.m.timer.group.list", groupId), JSONObject.class, new ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject answer, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject answer, String apiName) {
                ArrayList<AlarmTimerBean> timers = new ArrayList<>();
                // Each element of timerList is cast to a JSON object, one bean per element.
                for (Object t : answer.getJSONArray("timerList")) {
                    JSONObject timer = (JSONObject) t;
                    AlarmTimerBean bean = new AlarmTimerBean();
                    bean.setLoops(timer.getString("loops"));
                    bean.setValue(timer.getString("value"));
                    bean.setTime(timer.getString("time"));
                    bean.setStatus(timer.getIntValue("status"));
                    // The timer's id goes into the group-id field; updateGroupAlarm posts it back
                    // as timerId.
                    bean.setGroupId(timer.getString("timerId"));
                    timers.add(bean);
                }
                callback.onSuccess(timers);
            }
        });
    }

    /**
     * Adds one timer with its loops, value and time as given; on success the callback gets the
     * group's id, not a timer id.
     */
    public void createGroupAlarm(long groupId, AlarmTimerBean timer, final ICreateGroupAlarmCallback callback) {
        ApiParams params = params("tuya.m.timer.add", groupId);
        params.putPostData("loops", timer.getLoops());
        params.putPostData("value", timer.getValue());
        params.putPostData("time", timer.getTime());
        asyncRequest(params, Boolean.class, new ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean ok, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean ok, String apiName) {
                // The id is read back from the request's own devId and cast to int, e.g. group 42
                // was posted as "42" and parses back to 42.
                callback.onSuccess((int) groupId(params));
            }
        });
    }

    /**
     * Parses the devId text that params put into the post data back into a number.
     */
    private static long groupId(ApiParams params) {
        return Long.parseLong((String) params.getPostData().get("devId"));
    }

    /**
     * Changes an existing timer: timerId comes from the bean's group-id field, and the value and
     * time are sent wrapped in an instruct list rather than as fields of their own.
     */
    public void updateGroupAlarm(long groupId, AlarmTimerBean timer, final IResultStatusCallback callback) {
        ApiParams params = params("tuya.m.timer.update", groupId);
        params.putPostData("timerId", timer.getGroupId());
        params.putPostData("loops", timer.getLoops());
        JSONObject instruct = new JSONObject();
        // The value must be JSON object text; e.g. value {"1":true} with time 08:00 is posted as
        // [{"dps":{"1":true},"time":"08:00"}].
        instruct.put("dps", JSON.parseObject(timer.getValue()));
        instruct.put("time", timer.getTime());
        JSONArray instructs = new JSONArray();
        instructs.add(instruct);
        params.putPostData("instruct", instructs.toJSONString());
        asyncRequest(params, Boolean.class, new ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean ok, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean ok, String apiName) {
                callback.onSuccess();
            }
        });
    }
}
