package unnamed;

import com.tuya.sdk.personal.bean.DevShareUserBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The cloud's group sharing: who a group is shared with, sharing it with an account, and stopping a share.
 */
public class ShareBusiness extends Business {

    /**
     * All three calls need a logged-in session.
     */
    public void queryGroupShareUsers(long groupId, ResultListener<ArrayList<DevShareUserBean>> listener) {
        ApiParams params = new ApiParams("tuya.m.group.share.users", "1.0");
        params.setSessionRequire(true);
        params.putPostData("groupId", groupId);
        asyncArrayList(params, DevShareUserBean.class, listener);
    }

    public void removeGroupShareUser(long groupId, long memberId, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.group.share.remove", "1.0");
        params.setSessionRequire(true);
        params.putPostData("groupId", groupId);
        params.putPostData("memberId", memberId);
        asyncRequest(params, Boolean.class, listener);
    }

    /** Shares a group with a registered account; answers the share relation's id. */
    public void addGroupShare(String countryCode, String account, long groupId, ResultListener<Long> listener) {
        ApiParams params = new ApiParams("tuya.m.device.share.add.member", "1.0");
        params.setSessionRequire(true);
        params.putPostData("countryCode", countryCode);
        params.putPostData("account", account);
        // The cloud takes a list of group ids; a single group is sent as a one-element list.
        params.putPostData("groupIds", new ArrayList<>(Collections.singletonList(groupId)));
        asyncRequest(params, Long.class, listener);
    }
}
