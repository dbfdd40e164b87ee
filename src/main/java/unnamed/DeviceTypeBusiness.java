/*
 * Sends the category, gateway-info, category-record and NB-bind API requests on top of the
 * Business base class. Each method builds ApiParams with an API name and version, marks the
 * request as needing a session, and adds optional post data. It then starts an asynchronous call
 * whose parsed result reaches the given listener. The two 4.1 category calls return raw maps that
 * callers convert themselves, while the other calls name a bean class to parse into.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.tuyaconfig.base.bean.GwInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceTypeBusiness extends Business {
    /**
     * 获取产品category信息
     */
    public void fetchCategoryScheme(ResultListener<ArrayList<DeviceTypeBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.category.scheme", "3.0");
        apiParams.setSessionRequire(true);
        apiParams.setThrowCache(true);
        // The response is parsed as an array of DeviceTypeBean.
        asyncArrayList(apiParams, DeviceTypeBean.class, listener);
    }

    /**
     * 获取产品网关字典信息
     */
    public void fetchProductGwInfo(List<String> pids, ResultListener<Map<String, GwInfoBean>> listener) {
        ApiParams apiParams = new ApiParams("s.m.product.map.get", "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("ids", pids);
        // The response is a string-keyed map with each value parsed as a GwInfoBean.
        asyncHashMap(apiParams, GwInfoBean.class, listener);
    }

    /**
     * 根据配网方式获取产品category信息
     *
     * @param capability 配网方式（为0时不传）
     */
    public void fetchCategoryByCapability(int capability, ResultListener<ArrayList<Map>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.category.scheme", "4.1");
        apiParams.setSessionRequire(true);
        apiParams.setThrowCache(true);
        // Zero means no filter, so the parameter is left out of the post data.
        if (0 != capability) {
            apiParams.putPostData("capability", capability);
        }
        // Elements stay untyped maps; AddChildDevModel walks them and converts their JSON-array
        // values into DeviceTypeBean.
        asyncArrayList(apiParams, Map.class, listener);
    }

    /**
     * 根据父parentPid获取产品category信息
     *
     * @param parentPid 父产品Pid（为空时不传）
     */
    public void fetchCategoryByParent(String parentPid, ResultListener<ArrayList<Map>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.category.scheme", "4.1");
        apiParams.setSessionRequire(true);
        apiParams.setThrowCache(true);
        // TextUtils.isEmpty covers both null and the empty string, so either one leaves the
        // parameter out.
        if (!TextUtils.isEmpty(parentPid)) {
            apiParams.putPostData("parentPid", parentPid);
        }
        asyncArrayList(apiParams, Map.class, listener);
    }

    /**
     * 获取产品category列表
     */
    public void fetchUserCategoryRecords(final ResultListener<ArrayList<DeviceTypeBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.category.scheme.record", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setThrowCache(true);
        // The uid is taken from the user held by TuyaHomeSdk at the moment the request is built.
        apiParams.putPostData("uid", TuyaHomeSdk.getUserInstance().getUser().getUid());
        asyncArrayList(apiParams, DeviceTypeBean.class, listener);
    }

    /**
     * NB设备绑定
     */
    public void bindNbDevice(String devId, long gid, String timezone, ResultListener<DeviceBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.nb.device.user.bind", "1.0");
        apiParams.setSessionRequire(true);
        // The device id goes out under the key "hid", while the home id goes through setGid
        // instead of the post data.
        apiParams.putPostData("hid", devId);
        apiParams.putPostData("timeZone", timezone);
        apiParams.setGid(gid);
        asyncRequest(apiParams, DeviceBean.class, listener);
    }
}
