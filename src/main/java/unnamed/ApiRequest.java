package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * A cloud API asked for by a device's web page: its name, version and post data, with the gateway and device ids.
 */
public class ApiRequest extends Business {

    public void request(String gwId, String devId, String api, String version, String postData,
                        ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams(api, version);
        // The call needs a logged-in session.
        params.setSessionRequire(true);
        params.putPostData("gwId", gwId);
        params.putPostData("devId", devId);
        // Post data must parse as a JSON object, and each of its keys is sent as well; null sends
        // only gwId and devId.
        if (postData != null) {
            JSONObject data = JSONObject.parseObject(postData);
            for (String key : data.keySet()) {
                params.putPostData(key, data.get(key));
            }
        }
        asyncRequest(params, JSONObject.class, listener);
    }
}
