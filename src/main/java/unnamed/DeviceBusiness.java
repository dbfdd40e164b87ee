/*
 * Reads and saves the panel properties of a device or group in the cloud. queryProperties fetches
 * all of them as one Map, and updateProperty writes one code and its value. Both pick the target
 * by type and bizId, need the user's session, and answer through the listener asynchronously.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.Map;

/**
 * A device's panel settings kept by the cloud (property name to value; type 0 a device, 1 a group).
 */
public class DeviceBusiness extends Business {

    public void queryProperties(int type, String bizId, ResultListener<Map> listener) {
        ApiParams params = new ApiParams("tuya.m.device.property.get", "1.0");
        params.setSessionRequire(true);
        params.putPostData("type", type);
        params.putPostData("bizId", bizId);
        // The answer is parsed into a raw Map, so callers cast the values themselves.
        asyncRequest(params, Map.class, listener);
    }

    public void updateProperty(int type, String bizId, String code, String value, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.device.property.save", "1.0");
        params.setSessionRequire(true);
        params.putPostData("type", type);
        params.putPostData("bizId", bizId);
        params.putPostData("code", code);
        // The value is always sent as a string, whatever the property's kind.
        params.putPostData("value", value);
        asyncRequest(params, Boolean.class, listener);
    }
}
