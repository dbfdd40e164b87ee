/*
 * Fetches a gateway's sub-device list through the Tuya home SDK and reports it to the base model,
 * together with a map from device id to room name. Room names come from the current home, whose id
 * is found through ServiceLocator. A sub-device listener is registered on a gateway instance kept
 * in a field, and onDestroy unregisters it, so it only has an effect after registerSubDevListener
 * has run.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaGateway;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.view.ISmartGateway;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GatewaySubDeviceModel extends BaseModel implements ISmartGateway.ISmartGatewayModel{

    /**
     * Stays null until registerSubDevListener runs, which is why onDestroy checks it before
     * unregistering.
     */
    private ITuyaGateway gateway;

    public GatewaySubDeviceModel(Context context, SafeHandler handler) {

        super(context, handler);
    }


    @Override
    public void loadSubDevList(String gwId) {
        TuyaHomeSdk.newGatewayInstance(gwId).getSubDevList(new ITuyaDataCallback<List<DeviceBean>>() {
            @Override
            public void onSuccess(List<DeviceBean> result) {
                buildDeviceMap(result);
            }

            private void buildDeviceMap(List<DeviceBean> deviceBeanList){
                Map<String,Object> devices = new HashMap<>();
                // The payload holds the raw list under "devices" and the room map under "roomMap".
                // Success is reported with code 1 and failure with code 2.
                devices.put("devices",deviceBeanList);
                devices.put("roomMap",getRoomMap(deviceBeanList));
                resultSuccess(1,devices);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(2,errorCode,errorMessage);
            }
        });
    }



    @Override
    public void registerSubDevListener(String gwId, ISubDevListener devListener) {
        // Each call replaces the earlier instance, so only the latest gateway's listener is
        // unregistered in onDestroy.
        gateway = TuyaHomeSdk.newGatewayInstance(gwId);
        gateway.registerSubDevListener(devListener);
    }

    @Override
    public Map<String, String> getRoomMap(List<DeviceBean> deviceBeans) {
        long homeId = ((AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName())).getCurrentHomeId();
        List<RoomBean> roomBeans = TuyaHomeSdk.newHomeInstance(homeId).queryRoomInfoByDevice(deviceBeans);
        Map<String, String> roomMap = new HashMap<>();
        // Devices in no room are left out. A device found in two rooms keeps the last room's name.
        // Example: input ids A and B, and room "Kitchen" lists A, so the result is {A: Kitchen}.
        for (RoomBean roomBean : roomBeans) {
            for (DeviceBean sDevice : roomBean.getDeviceList()) {
                for (DeviceBean device : deviceBeans) {
                    if (TextUtils.equals(device.getDevId(), sDevice.getDevId())) {
                        String key = sDevice.getDevId();
                        String value = roomBean.getName();
                        roomMap.put(key, value);
                    }
                }

            }

        }
        return roomMap;
    }

    @Override
    public void onDestroy() {
        if (gateway != null) {
            gateway.unRegisterSubDevListener();
        }
    }
}
