package unnamed;

import android.app.Activity;

/**
 * The end of the chain: no handler opened anything, the device (or group) has no panel this app can show.
 */
public class FinalHandler extends DeviceHandler<Object> {
    private final Activity activity;

    public FinalHandler(Activity activity) {
        this(activity, -1L);
    }

    public FinalHandler(Activity activity, long groupId) {
        this.activity = activity;
    }

    @Override
    int check(Object device) {
        // Every device that reaches this handler gets the upgrade hint.
        ToastUtils.showToast(activity, com.tuya.smart.panelcaller.R.string.ty_app_upgrade_tips);
        // Always returns 4, whatever the device.
        return 4;
    }

    /**
     * Nothing is held, so there is nothing to reset.
     */
    @Override
    void reset() {
    }
}
