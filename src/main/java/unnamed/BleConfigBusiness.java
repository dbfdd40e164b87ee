/*
 * Wraps two cloud API calls for BLE configuration. Each method builds an ApiParams from an API
 * name and version, adds its post fields and hands it to the inherited asyncRequest, which
 * delivers a result of the given type to the caller's listener.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.bleconfig.bean.BLEUpgradeInfoBean;

public class BleConfigBusiness extends Business {

    /**
     * Requests the product name (tuya.m.product.name.get).
     *
     * @param productId
     * @param callback {@link String}
     */
    public void getProductName(String productId, ResultListener<String> callback) {
        ApiParams apiParams = new ApiParams("tuya.m.product.name.get", "1.0");
        // Both requests are marked as needing a logged-in session.
        apiParams.setSessionRequire(true);
        apiParams.putPostData("productId", productId);
        asyncRequest(apiParams, String.class, callback);
    }

    /**
     * 获取蓝牙升级信息 (s.m.upgrade.info)
     */

    public void getUpgradeInfo(String devId, String gwId, String productKey, Business.ResultListener<BLEUpgradeInfoBean> callback) {
        // This API is requested at version 2.0, and the response is parsed into BLEUpgradeInfoBean
        // rather than a plain string.
        ApiParams apiParams = new ApiParams("s.m.upgrade.info", "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("gwId", gwId);
        apiParams.putPostData("productKey", productKey);
        asyncRequest(apiParams, BLEUpgradeInfoBean.class, callback);
    }

}
