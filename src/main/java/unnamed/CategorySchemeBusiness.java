/*
 * Asks the backend API "tuya.m.category.scheme", version 1.0, for the device types that match a
 * product id, in a request that needs a session. The result is handed to the caller's listener as
 * a list of DeviceTypeBean, and this class keeps no state of its own.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.scan.bean.DeviceTypeBean;

import java.util.ArrayList;

public class CategorySchemeBusiness extends Business {

    public void queryCategoryScheme(String productId,
                                    ResultListener<ArrayList<DeviceTypeBean>> resultListener) {
        ApiParams cateParams = new ApiParams("tuya.m.category.scheme", "1.0");
        cateParams.setSessionRequire(true);
        cateParams.setThrowCache(true);
        cateParams.putPostData("productId", productId);
        asyncArrayList(cateParams, DeviceTypeBean.class, resultListener);
    }
}
