/*
 * One step of a device-handler chain: checks that the device, or a group's first device, exists
 * and has a panel ui. It returns 2 to let the chain go on, or shows a toast and returns 4.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * A panel needs its product's panel (the device's ui): a device or group without one asks for a newer app.
 */
public class ProductCheckHandler extends DeviceHandler<Object> {
    private final Activity activity;
    private final long groupId;

    public ProductCheckHandler(Activity activity) {
        this(activity, -1L);
    }

    public ProductCheckHandler(Activity activity, long groupId) {
        this.activity = activity;
        this.groupId = groupId;
    }

    @Override
    int check(Object target) {
        // A target that is not a DeviceBean becomes null, which fails the check below unless a
        // group id is set.
        DeviceBean device = target instanceof DeviceBean ? (DeviceBean) target : null;
        if (groupId != -1) {
            GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            // For a group, its first device stands for it. A missing or empty group gives null.
            device = group == null || group.getDeviceBeans().isEmpty() ? null : group.getDeviceBeans().get(0);
        }
        if (device == null) {
            ToastUtils.showToast(activity, com.tuya.smart.panelcaller.R.string.no_device_found);
            return 4;
        }
        // A null or empty ui string means there is no panel to load.
        if (TextUtils.isEmpty(device.getUi())) {
            ToastUtils.showToast(activity, com.tuya.smart.panelcaller.R.string.ty_app_upgrade_tips);
            return 4;
        }
        return 2;
    }

    @Override
    void reset() {
    }
}
