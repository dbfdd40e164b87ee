/*
 * Binds a device to a home in the cloud by its UUID through DeviceTypeBusiness and reports the
 * bound device or the error to the presenter's handler. A Wi-Fi scan request is answered at once
 * with error 103 that names the SSID. onDestroy tears down the business object.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.tuyaconfig.base.model.IDeviceScanModel;

/**
 * DeviceScanPresenter's model: binds an NB-IoT device by its IMEI/UUID into the home through the cloud
 * (DeviceTypeBusiness.bindNbDevice); reports 106 (the bound DeviceBean) or 105 (the error).
 */
public class ScanDeviceModel extends BaseModel implements IDeviceScanModel {
    private final DeviceTypeBusiness business = new DeviceTypeBusiness();

    public ScanDeviceModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void scanWithWifi(String ssid, String password) {
        resultError(103, "", "No device found on " + ssid);
    }

    @Override
    public void bindDeviceByUuid(long homeId, String uuid) {
        // The bind request carries the UUID, the home id and a time zone id from TimeUtils.
        business.bindNbDevice(uuid, homeId, TimeUtils.getTimezoneId(), new Business.ResultListener<DeviceBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DeviceBean bizResult, String apiName) {
                // The cloud's error code and message are passed on unchanged under 105.
                resultError(105, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DeviceBean bizResult, String apiName) {
                // Success is posted straight to mHandler as message 106 carrying the DeviceBean,
                // built by MessageFactory instead of going through resultSuccess.
                mHandler.sendMessage(MessageFactory.createMessageWithObj(106, bizResult));
            }
        });
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
