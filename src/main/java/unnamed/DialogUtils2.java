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

    /** The feedback page about a device or group (route "add_feedback", type 2: a device). */
    public static void gotoFeedback(android.content.Context context, String devId, String name) {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("hdId", devId);
        bundle.putInt("hdType", 2);
        bundle.putString("extra_from", "choose_feedback");
        UrlRouter.execute(UrlRouter.makeBuilder(context, "add_feedback", bundle));
    }
}
