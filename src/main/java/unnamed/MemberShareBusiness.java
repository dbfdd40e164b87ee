/*
 * Wraps three cloud calls that need a logged-in session. Each is built as ApiParams and sent with
 * asyncRequest; the two info calls parse into ShareInfoBean, and the removal parses a Boolean.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.panel.base.bean.ShareInfoBean;

/**
 * Who shared a device or group with the user; a group's share given up.
 */
public class MemberShareBusiness extends Business {

    /**
     * Asks who shared this device; the listener gets the parsed ShareInfoBean.
     */
    public void shareDevice(String devId, ResultListener<ShareInfoBean> listener) {
        ApiParams params = new ApiParams("tuya.m.device.share.info.get", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        asyncRequest(params, ShareInfoBean.class, listener);
    }

    /**
     * Same as shareDevice, keyed by the group's numeric id.
     */
    public void shareGroup(long groupId, ResultListener<ShareInfoBean> listener) {
        ApiParams params = new ApiParams("tuya.m.group.share.info.get", "1.0");
        params.setSessionRequire(true);
        params.putPostData("groupId", groupId);
        asyncRequest(params, ShareInfoBean.class, listener);
    }

    /** The user gives up a group shared with them. */
    public void removeReceivedGroupShare(long groupId, ResultListener listener) {
        // The response is parsed as a Boolean and handed to a raw-typed listener.
        ApiParams params = new ApiParams("tuya.m.group.share.received.remove", "1.0");
        params.setSessionRequire(true);
        params.putPostData("groupId", groupId);
        asyncRequest(params, Boolean.class, listener);
    }
}
