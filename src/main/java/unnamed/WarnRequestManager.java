/*
 * Sends two cloud requests about a home's device warnings through the inherited Business helpers:
 * queryWarnList parses the reply as a list of WarnBean, and ignoreWarn parses it as a Boolean.
 * Both requests need a logged-in session and answer through the given ResultListener.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.homepage.bean.WarnBean;

import java.util.ArrayList;

/**
 * The cloud's device warnings of a home: the list, and ignoring one.
 */
public class WarnRequestManager extends Business {

    public void queryWarnList(long homeId, ResultListener<ArrayList<WarnBean>> listener) {
        ApiParams params = new ApiParams("tuya.m.device.warn.list", "1.0");
        params.setSessionRequire(true);
        params.putPostData("homeId", homeId);
        asyncArrayList(params, WarnBean.class, listener);
    }

    public void ignoreWarn(long homeId, String devId, long warnId, String uid, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.device.warn.ignore", "1.0");
        params.setSessionRequire(true);
        // The ignore request posts the home, device, warning id and user id together.
        params.putPostData("homeId", homeId);
        params.putPostData("devId", devId);
        params.putPostData("warnId", warnId);
        params.putPostData("uid", uid);
        asyncRequest(params, Boolean.class, listener);
    }
}
