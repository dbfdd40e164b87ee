/*
 * Issues two session-bound API requests for multi-control linkage, each scoped by the id passed as
 * gwId. One lists a device's control groups, the other moves a device from one control group to
 * another. Results reach the listener asynchronously.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.panel.base.bean.DeviceSyncControlBean;

public class LinkageBusiness extends Business {

    private final String multiControlListApi = "tuya.m.linkage.multi.control.list";
    private final String multiControlChangeApi = "tuya.m.linkage.mc.group.change";

    public void requestControlList(long gwId, String deviceId, ResultListener<DeviceSyncControlBean> listener) {
        ApiParams params = new ApiParams(multiControlListApi, "2.0");
        params.putPostData("devId", deviceId);
        params.setSessionRequire(true);
        params.setGid(gwId);
        // The response is parsed into a DeviceSyncControlBean.
        asyncRequest(params, DeviceSyncControlBean.class, listener);

    }

    public void requestGroupChange(long gwId, String deviceId, long fromGroupId, long toGroupId, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(multiControlChangeApi, "1.0");
        params.putPostData("devIds", deviceId);
        params.putPostData("fromMcId", fromGroupId);
        params.putPostData("toMcId", toGroupId);
        params.setGid(gwId);
        params.setSessionRequire(true);
        // The response body is parsed as a Boolean.
        asyncRequest(params, Boolean.class, listener);
    }

}
