/*
 * Makes two independent cloud calls about device links, both sent with the user's session. One
 * lists the devices a device may link to; the other saves a chosen set. Each call reports through
 * the base model's result methods with its own pair of codes, so the page tells them apart by
 * code.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.base.bean.DevLinkBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices a device may link (tuya.m.linkage.dev.link.candidates: 2, or 1) and saving the chosen ones as its links
 * (tuya.m.linkage.dev.link.save: 4, or 3).
 */
public class DevLinkBusiness extends BaseModel {
    private final Business business = new Business();

    public DevLinkBusiness(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void queryLinkDevices(String devId) {
        ApiParams params = new ApiParams("tuya.m.linkage.dev.link.candidates", "1.0");
        params.putPostData("devId", devId);
        params.setSessionRequire(true);
        business.asyncArrayList(params, DevLinkBean.class, new Business.ResultListener<ArrayList<DevLinkBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<DevLinkBean> list, String apiName) {
                resultError(1, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<DevLinkBean> list, String apiName) {
                // The candidate list goes to the page as received.
                resultSuccess(2, list);
            }
        });
    }

    public void saveLinkDevices(String devId, List<DevLinkBean> devices) {
        // Only the ids are sent, as a JSON array string: devices with ids a and b give ["a","b"],
        // and an empty list gives "[]".
        List<String> devIds = new ArrayList<>();
        for (DevLinkBean device : devices) {
            devIds.add(device.getDevId());
        }
        ApiParams params = new ApiParams("tuya.m.linkage.dev.link.save", "1.0");
        params.putPostData("devId", devId);
        params.putPostData("devIds", JSON.toJSONString(devIds));
        params.setSessionRequire(true);
        business.asyncRequest(params, Boolean.class, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean ok, String apiName) {
                resultError(3, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean ok, String apiName) {
                // Passes on the server's Boolean answer with code 4.
                resultSuccess(4, ok);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Teardown goes to the Business shared by both calls.
        business.onDestroy();
    }
}
