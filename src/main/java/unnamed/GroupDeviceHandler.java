package unnamed;

import android.app.Activity;

import com.tuya.smart.sdk.bean.GroupBean;

/**
 * A group's panel needs a device in the group: an empty group is told and not opened.
 */
public class GroupDeviceHandler extends DeviceHandler<GroupBean> {
    private final Activity activity;
    private final boolean fromShortCut;

    public GroupDeviceHandler(Activity activity, boolean fromShortCut) {
        this.activity = activity;
        this.fromShortCut = fromShortCut;
    }

    /**
     * Returns 4 for a group without devices, after the toast, and 2 for any other group.
     */
    @Override
    int check(GroupBean group) {
        if (group.getDeviceBeans().isEmpty()) {
            ToastUtils.showToast(activity, com.tuya.smart.panelcaller.R.string.no_device_found);
            // Only a page opened from a shortcut is closed; otherwise the toast alone tells the
            // user.
            if (fromShortCut) {
                activity.finish();
            }
            return 4;
        }
        return 2;
    }

    @Override
    void reset() {
    }
}
