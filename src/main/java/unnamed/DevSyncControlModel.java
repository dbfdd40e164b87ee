/*
 * Fetches a device's synchronous control groups and moves devices between groups through one
 * LinkageBusiness, turning each callback into a result for the model's handler. The list request
 * answers with code 1 and the bean, or code 0 with the cloud's error code and message. The group
 * change answers with code 3 and its Boolean, or code 2 on failure. The business object lives as
 * long as the model, and onDestroy hands its teardown on.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.base.bean.DeviceSyncControlBean;
import com.tuya.smart.panel.base.view.IDevSyncControl;

/**
 * A device's synchronous control groups through the cloud's linkage APIs (LinkageBusiness).
 */
public class DevSyncControlModel extends BaseModel implements IDevSyncControl.IDevSyncControlModel {
    /**
     * Both requests and onDestroy use this one business object.
     */
    private final LinkageBusiness business = new LinkageBusiness();

    public DevSyncControlModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void requestControlList(long homeId, String devId) {
        business.requestControlList(homeId, devId, new Business.ResultListener<DeviceSyncControlBean>() {
            @Override
            public void onFailure(BusinessResponse response, DeviceSyncControlBean bean, String apiName) {
                // Code 0 pairs with success code 1 for the list; a receiver tells the two requests
                // apart only by these codes.
                resultError(0, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, DeviceSyncControlBean bean, String apiName) {
                resultSuccess(1, bean);
            }
        });
    }

    @Override
    public void requestGroupChange(long homeId, String devIds, long fromGroupId, long toGroupId) {
        // devIds goes out as the single string given, without splitting or checking.
        business.requestGroupChange(homeId, devIds, fromGroupId, toGroupId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                // Code 2 pairs with success code 3 for the group change.
                resultError(2, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                resultSuccess(3, result);
            }
        });
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
