/*
 * Loads the devices that can be chosen for linking with one device and hands them to the handler.
 * loadDevices posts the device id to the cloud and drops every returned device whose id is in
 * selectedDevIds. It then sends a map of the room names and the remaining devices as 1001. A
 * failed request sends 1002 with the cloud's error code and message. setSelectedDevIds must be
 * called before loadDevices for the filter to apply.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.base.bean.PanelDeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The devices a device may be linked with (the cloud's tuya.m.linkage.dev.choose.list), less the ones already chosen:
 * 1001 with "rooms" and "devices", or 1002.
 */
public class PanelDevicesChooseModel extends BaseModel {
    /**
     * The model has its own Business instance, so onDestroy can drop the answers still pending for
     * it.
     */
    private final Business business = new Business();
    private final String devId;
    private List<String> selectedDevIds = new ArrayList<>();

    public PanelDevicesChooseModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        this.devId = devId;
    }

    public void setSelectedDevIds(List<String> devIds) {
        if (devIds != null) {
            // The caller's list is kept by reference. Null leaves the previous list, which starts
            // out empty.
            selectedDevIds = devIds;
        }
    }

    public void loadDevices() {
        ApiParams params = new ApiParams("tuya.m.linkage.dev.choose.list", "1.0");
        params.putPostData("devId", devId);
        params.setSessionRequire(true);
        business.asyncRequest(params, JSONObject.class, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject answer, String apiName) {
                resultError(1002, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject answer, String apiName) {
                List<PanelDeviceBean> devices = new ArrayList<>();
                // Each returned device is kept unless its id is in the selected list. For example,
                // returned A, B and C with B selected leaves A and C.
                for (PanelDeviceBean device : answer.getJSONArray("devices").toJavaList(PanelDeviceBean.class)) {
                    if (!selectedDevIds.contains(device.getDevId())) {
                        devices.add(device);
                    }
                }
                Map<String, Object> map = new HashMap<>();
                // Rooms are passed on as returned, with no filtering.
                map.put("rooms", answer.getJSONArray("rooms").toJavaList(String.class));
                map.put("devices", devices);
                resultSuccess(1001, map);
            }
        });
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
