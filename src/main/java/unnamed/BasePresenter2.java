package unnamed;

import android.app.Activity;

import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;

/**
 * The presenter of an RN panel (a device's or a group's): what the panel module (TYRCTPanelManager) asks of it, and
 * the panel screen as its view. It hears the event bus while it lives.
 */
public abstract class BasePresenter2 extends BasePresenter {
    protected final Activity activity;
    protected final IPanelView view;

    public BasePresenter2(Activity activity) {
        super(activity);
        this.activity = activity;
        this.view = (IPanelView) activity;
        TuyaSdk.getEventBus().register(this);
    }

    public void onStart() {
    }

    public void onStop() {
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroy();
    }

    /** Asks the device to report one data point. */
    public abstract void getDp(String dpId, IResultCallback callback);

    /** Sends data points (a JSON object) the way the SDK chooses. */
    public abstract void publishDps(String dps, IResultCallback callback);

    public abstract void publishDpsLocal(String dps, IResultCallback callback);

    public abstract void publishDpsInternet(String dps, IResultCallback callback);

    /** Asks the device to report the given data points. */
    public abstract void queryDpsInfo(List<Integer> dpIds, IResultCallback callback);

    /** The timers of one data point (a task), with the page's repeat mode and title colour. */
    public abstract void openNewDpAlarm(String dpId, String taskName, int type, int color);

    /** The device's timers. */
    public abstract void openAlarm(String dpId);

    public abstract void queryProperties(IPropertyCallback<Map> callback);

    public abstract void updateDeviceSetting(String propertyName, String value, IResultCallback callback);

    /** The device as the panel's JS side sees it. */
    public abstract WritableMap buildDeviceMap(DeviceBean deviceBean);

    /** The panel's own device (or group) info for JS. */
    public abstract Object getDataMap();

    /** The settings page ("more"). */
    public abstract void openMorePanel();
}
