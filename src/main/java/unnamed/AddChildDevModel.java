/*
 * Loads the device categories available for one pairing capability and keeps them in one list. A
 * caller runs fetchDeviceTypes, waits for the success or error result that goes out through the
 * BaseModel result methods, then reads getDeviceTypes. getDeviceTypes returns the live list, not a
 * copy. The network calls go through a DeviceTypeBusiness owned by this model, which onDestroy
 * tears down.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.tuyaconfig.base.view.IAddChild;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddChildDevModel extends BaseModel implements IAddChild.IAddChildDevModel {

    /**
     * Each successful fetch appends to this list and nothing here clears it, so a second fetch
     * adds its types after the first result.
     */
    private List<DeviceTypeBean> deviceTypes = new ArrayList<>();
    private DeviceTypeBusiness businessRequest;

    public AddChildDevModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
        businessRequest = new DeviceTypeBusiness();
        deviceTypes.addAll(Collections.EMPTY_LIST);
    }

    @Override
    public void onDestroy() {
        businessRequest.onDestroy();
    }

    @Override
    public void fetchDeviceTypes(int capability) {
        requestDeviceTypes(capability);
    }

    @Override
    public List<DeviceTypeBean> getDeviceTypes() {
        return deviceTypes;
    }

    /**
     * A capability of 0 makes DeviceTypeBusiness leave the capability filter out of the request.
     */
    private void requestDeviceTypes(int capability) {
        businessRequest.fetchCategoryByCapability(capability, new Business.ResultListener<ArrayList<Map>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<Map> o, String errorMsg) {
                // Failure is reported with code 1 plus the server's error code and message, and
                // the list is left as it was.
                resultError(1, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<Map> apiResult, String errorMsg) {
                // Each response element is a map whose values are JSON arrays of device types. The
                // keys are ignored, and every array is converted and appended in response order.
                for (int i = 0; i < apiResult.size(); i++) {
                    Map<String, JSONArray> stringObjectHashMap = (Map<String, JSONArray>) apiResult.get(i);
                    Iterator iterator = stringObjectHashMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, JSONArray> entry = (Map.Entry<String, JSONArray>) iterator.next();
                        JSONArray jsonArray = entry.getValue();
                        final TypeToken typeToken = new TypeToken<List<DeviceTypeBean>>() {
                        };
                        BeanJsonConverter beanJsonConverter = new BeanJsonConverter();
                        // A failed conversion drops only that one array; the loop goes on and
                        // success is still reported.
                        try {
                            List<DeviceTypeBean> dataList = (List<DeviceTypeBean>) beanJsonConverter.fromJson(jsonArray.toString(), typeToken.getType());
                            deviceTypes.addAll(dataList);
                        } catch (JsonConvertException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Code 0 with no payload signals that deviceTypes now holds the fetched types.
                resultSuccess(0, null);
            }
        });

    }
}
