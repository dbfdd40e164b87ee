package unnamed;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * Helpers of the panels' dialogs and reports.
 */
public final class DialogUtils2 {

    private DialogUtils2() {
    }

    /** The device that stands for a group in reports (its first device), or null for an empty group. */
    public static DeviceBean toDeviceBean(GroupBean groupBean) {
        java.util.List<DeviceBean> devices = groupBean.getDeviceBeans();
        return devices.isEmpty() ? null : devices.get(0);
    }
}
