/*
 * Treats a device as online when its cloud-online flag is set. A sig-mesh device also needs its
 * parent, looked up in the SDK data cache, to be present and cloud-online; a null device gives
 * false.
 */
package unnamed;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DeviceOnlineUtils {

    public static boolean isDeviceOnline(DeviceBean device) {
        boolean online = false;
        if (device != null) {
            if (device.isSigMesh()) {
                DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(device.getParentId());
                online = bean != null && bean.isCloudOnline() && device.isCloudOnline();
            } else {
                online = device.isCloudOnline();
            }
        }
        return online;
    }
}
