/*
 * Sends the multi-control requests for switch data points to the cloud and reports each outcome to
 * the handler given at construction. Each outcome goes out under a pair of message codes: one for
 * success with the parsed bean, one for failure with the error code and message. All five calls
 * share the private request helper and one Business instance, which onDestroy ends.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.base.bean.GroupMutilExprBean;
import com.tuya.smart.panel.base.bean.MenuSwitchDetailBean;
import com.tuya.smart.panel.base.bean.PanelMutilGroupLinkBean;

/**
 * The cloud's multi-control groups of switch data points (tuya.m.linkage.*); answers go to the presenter's handler:
 * 1003/1004 saved, 1005/1006 a data point's group, 1007/1008 enabled or disabled, 1009/1010 a device's menu.
 */
public class GroupRequestManager extends BaseModel {
    private final Business business = new Business();

    public GroupRequestManager(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void loadMenuSwitch(String devId) {
        ApiParams params = new ApiParams("tuya.m.linkage.dev.switch.menu", "1.0");
        params.putPostData("devId", devId);
        request(params, MenuSwitchDetailBean.class, 1009, 1010);
    }

    public void loadMultiGroup(String devId, String dpId) {
        ApiParams params = new ApiParams("tuya.m.linkage.dev.multi.group", "1.0");
        params.putPostData("devId", devId);
        params.putPostData("dpId", dpId);
        // Asks for the multi-control group that one data point of a device belongs to.
        request(params, PanelMutilGroupLinkBean.class, 1005, 1006);
    }

    public void saveMultiGroup(String groupJson) {
        ApiParams params = new ApiParams("tuya.m.linkage.multi.group.save", "1.0");
        // The group expression is posted as the given JSON text, with no check here.
        params.putPostData("groupExpr", groupJson);
        request(params, GroupMutilExprBean.class, 1003, 1004);
    }

    public void enableMultiGroup(long groupId) {
        ApiParams params = new ApiParams("tuya.m.linkage.multi.group.enable", "1.0");
        // Posted as a number, not as text.
        params.putPostData("groupId", groupId);
        request(params, Boolean.class, 1007, 1008);
    }

    public void disableMultiGroup(long groupId) {
        ApiParams params = new ApiParams("tuya.m.linkage.multi.group.disable", "1.0");
        params.putPostData("groupId", groupId);
        // Shares 1007/1008 with enabling, so the handler cannot tell the two answers apart by code
        // alone.
        request(params, Boolean.class, 1007, 1008);
    }

    private <T> void request(ApiParams params, Class<T> type, final int success, final int failure) {
        // Each of these APIs needs a logged-in session; setting it here means no caller has to.
        params.setSessionRequire(true);
        business.asyncRequest(params, type, new Business.ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse response, T bean, String apiName) {
                resultError(failure, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, T bean, String apiName) {
                resultSuccess(success, bean);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Hands teardown to the shared Business instance.
        business.onDestroy();
    }
}
