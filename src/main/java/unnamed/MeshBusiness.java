/*
 * Wraps two session-bound API calls, both delivering results asynchronously to the given listener.
 * One posts a mesh id and returns a string. The other posts a list of device ids and returns a map
 * of GwInfoBean keyed by string.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.tuyaconfig.base.bean.GwInfoBean;

import java.util.List;
import java.util.Map;

public class MeshBusiness extends Business {

    public void requestLocalMeshId(String meshId, ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.ble.mesh.local.id.alloc", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("meshId", meshId);
        asyncRequest(apiParams, String.class, listener);
    }

    /**
     * 批量获取网关信息
     */
    public void requestGwInfoMap(List<String> deviceIds, ResultListener<Map<String, GwInfoBean>> listener) {
        ApiParams apiParams = new ApiParams("s.m.product.map.get", "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("ids", deviceIds);
        asyncHashMap(apiParams, GwInfoBean.class, listener);
    }
}
