package unnamed;

import android.app.Activity;

import com.tuya.smart.android.common.utils.NetworkUtil;

/**
 * Opening a panel needs the network: without it a toast, and the chain stops.
 */
public class NetworkCheckHandler extends DeviceHandler<Object> {
    private final Activity activity;

    public NetworkCheckHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    int check(Object device) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity, com.tuya.smart.panel.R.string.panels_network_unavailable);
            return 4;
        }
        return 2;
    }

    @Override
    void reset() {
    }
}
