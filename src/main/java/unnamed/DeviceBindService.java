package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuyasmart.stencil.bean.CommonDeviceBean;

/**
 * The cloud's bind of a device read from its QR code (uuid and device id) into the user's current home.
 */
public class DeviceBindService extends Business {

    public void bindDevice(String uuid, String devId, String timeZoneId, ResultListener<CommonDeviceBean> listener) {
        ApiParams params = new ApiParams("tuya.m.device.bind", "1.0");
        params.setSessionRequire(true);
        params.putPostData("uuid", uuid);
        params.putPostData("devId", devId);
        params.putPostData("timeZoneId", timeZoneId);
        // The home is read from the family service on every call. If the user switches homes
        // between two calls, the later bind goes to the new home, and the caller cannot choose
        // another.
        params.setGid(((AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName())).getCurrentHomeId());
        asyncRequest(params, CommonDeviceBean.class, listener);
    }
}
