/*
 * Turns each cloud request the BLE layer needs into an ApiParams object that names a remote API
 * and its version. It fills the request's post fields and hands it to the inherited asyncRequest,
 * which calls back the given listener with the reply parsed into the requested type. The class
 * keeps no state of its own, and every method builds a fresh request. Registration and activation
 * also tag the request with the home id that the BLE manager singleton holds at the moment of the
 * call.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.ble.bean.BLEActiveBean;
import com.tuya.smart.ble.bean.BLERegisterBean;
import com.tuya.smart.bluetooth.bean.AuthKeyBean;
import com.tuya.smart.interior.config.bean.ConfigDevResp;

public class BleApiBusiness extends Business {

    /**
     * 服务器的标准时间。
     */
    public void getServerTime(ResultListener<Long> listener) {
        ApiParams apiParams = new ApiParams("atop.public.gettime", "1.0");
        apiParams.setSessionRequire(false);
        // The extra "time" argument asks asyncRequest for that entry of the reply, delivered as a
        // Long. The request is sent without requiring a user session.
        asyncRequest(apiParams, Long.class, "time", listener);
    }

    public void getProductName(String productId, ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.product.name.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("productId", productId);
        asyncRequest(apiParams, String.class, listener);
    }

    /**
     * ble register
     */
    public void registerDevice(String uuid, String encryptedAuthKey, String productKey, String mac,
                               final ResultListener<BLERegisterBean> listener) {
        // Registers a scanned device under the current home. It sends the uuid, encrypted auth
        // key, product key and MAC, and the reply is parsed as BLERegisterBean.
        ApiParams apiParams = new ApiParams("tuya.m.device.register", "1.0");
        apiParams.setGid(TuyaBleManager.INSTANCE.getHomeId());
        apiParams.putPostData("uuid", uuid);
        apiParams.putPostData("encryptedAuthKey", encryptedAuthKey);
        apiParams.putPostData("productKey", productKey);
        apiParams.putPostData("mac", mac);
        // The ability flags combine bits 0 and 2, so 1 | 4 = 5 is the value sent.
        apiParams.putPostData("ability", 1 << 0 | 1 << 2);
        asyncRequest(apiParams, BLERegisterBean.class, listener);
    }

    public void activateDevice(String devId, String encryptedAuthKey, String productKey, String pv, String sv,
                               final ResultListener<BLEActiveBean> listener) {
        // Besides the device and key fields, activation sends the local time zone from
        // TyCommonUtil and bindUser=true. The reply is parsed as BLEActiveBean.
        ApiParams apiParams = new ApiParams("tuya.m.device.active", "1.0");
        apiParams.setGid(TuyaBleManager.INSTANCE.getHomeId());
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("encryptedAuthKey", encryptedAuthKey);
        apiParams.putPostData("productKey", productKey);
        apiParams.putPostData("pv", pv);
        apiParams.putPostData("sv", sv);
        // This is the same ability value, 5, as in registerDevice.
        apiParams.putPostData("ability", 1 << 0 | 1 << 2);
        apiParams.putPostData("timeZone", TyCommonUtil.getTimeZone());
        apiParams.putPostData("bindUser", true);
        asyncRequest(apiParams, BLEActiveBean.class, listener);
    }

    /**
     * tuya.m.device.dp.report
     * dps reporting
     */
    public void reportDps(String devId, String dps, int dDpsTime, final ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.dp.report", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("dps", dps);
        // A dDpsTime of 0 leaves dpsTime out of the request, so zero is never sent as a time.
        if (dDpsTime != 0) {
            apiParams.putPostData("dpsTime", dDpsTime);
        }
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * Reports many data points in one request. The dps argument must already be a JSON string and
     * is sent under the batchDps key. BleDataChannelController passes its device id as both gwId
     * and devId.
     */
    public void batchReportDps(String gwId, String devId, String dps, final ResultListener<Boolean> listener) {
        L.d("Business", "bleBatchDpsReport() called with: gwId = [" + gwId + "], devId = [" + devId + "], dps = [" + dps + "], listener = [" + listener + "]");
        ApiParams apiParams = new ApiParams("tuya.m.device.dp.batchreport", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("gwId", gwId);
        apiParams.putPostData("batchDps", dps);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void getDeviceListByToken(String token, final ResultListener<ConfigDevResp> listener) {
        // This call uses version 3.0 of its API, while every other method here uses 1.0.
        ApiParams apiParams = new ApiParams("tuya.m.device.list.token", "3.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("token", token);
        asyncRequest(apiParams, ConfigDevResp.class, listener);
    }

    /**
     * The server argument is posted as uuid and linkerServerUUID as encryptValue. The listener
     * receives a Boolean.
     */
    public void getBindStatus(String server, String linkerServerUUID, final ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.bind.status.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uuid", server);
        apiParams.putPostData("encryptValue", linkerServerUUID);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void updateDevice(String devId, String softVer, String protocolVer, final ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.update", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("softVer", softVer);
        apiParams.putPostData("protocolVer", protocolVer);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * Fetches the auth key for a device uuid and parses it into AuthKeyBean.
     */
    public void getAuthKey(String uuid, final ResultListener<AuthKeyBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.auth.key.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uuid", uuid);
        asyncRequest(apiParams, AuthKeyBean.class, listener);
    }

}
