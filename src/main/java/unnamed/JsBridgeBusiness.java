/*
 * Asks the cloud for the web container's data; each answer is parsed as a JSONObject and given to
 * the caller's listener.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * The web container's cloud requests: the user's H5 token and the domain white-list.
 */
public class JsBridgeBusiness extends Business {
    public static final String API_TOKEN = "tuya.m.app.h5.token.get";
    public static final String API_WHITE_LIST = "tuya.m.app.h5.domain.white.list";

    public void requestToken(ResultListener listener) {
        ApiParams params = new ApiParams(API_TOKEN, "1.0");
        // The token belongs to a user, so the request needs a session.
        params.setSessionRequire(true);
        asyncRequest(params, JSONObject.class, listener);
    }

    public void requestDomainWhiteList(ResultListener listener) {
        ApiParams params = new ApiParams(API_WHITE_LIST, "1.0");
        // The white list is asked for without a session.
        params.setSessionRequire(false);
        asyncRequest(params, JSONObject.class, listener);
    }
}
