package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

/**
 * The older ("EC") pairing's activator: EZ or AP, prepared with the Wi-Fi and token, started when the connecting page
 * shows. Its reports go to the page's handler: 7 device found (its id), 8 device bound (its DeviceBean), 3 / 5 active
 * (EZ / AP), 2 / 4 failed (EZ / AP).
 */
public class EzConfigManager extends BaseModel implements ITuyaSmartActivatorListener {
    private ITuyaActivator activator;
    /**
     * Which mode the last start call prepared; it picks the codes sent on success and failure.
     */
    private boolean ap;

    public EzConfigManager(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * Only prepares the EZ activator; prepareConfig starts it once the connecting page shows.
     */
    public void startEzConfig(String ssid, String password, String token) {
        ap = false;
        activator = TuyaHomeSdk.getActivatorInstance().newMultiActivator(builder(ssid, password, token)
                .setActivatorModel(ActivatorModelEnum.TY_EZ));
    }

    /** AP mode: the activator starts at once (the phone is on the device's hotspot). */
    public void startApConfig(String ssid, String password, String token) {
        ap = true;
        activator = TuyaHomeSdk.getActivatorInstance().newActivator(builder(ssid, password, token)
                .setActivatorModel(ActivatorModelEnum.TY_AP));
        activator.start();
    }

    private ActivatorBuilder builder(String ssid, String password, String token) {
        // Every activator reports to this object's listener methods.
        return new ActivatorBuilder().setContext(mContext).setSsid(ssid).setPassword(password).setToken(token)
                .setTimeOut(100L).setListener(this);
    }

    /** The connecting page shows: the EZ activator starts sending the Wi-Fi. */
    public void prepareConfig() {
        // An AP activator was already started by startApConfig, so it is not started twice.
        if (activator != null && !ap) {
            activator.start();
        }
    }

    /** The connecting time ran out with no active device. */
    public void onConfigComplete() {
        // A timeout is reported like an SDK failure, with code "1006", under the current mode's
        // failure message.
        resultError(ap ? 4 : 2, "1006", "time out");
    }

    public void stopConfig() {
        if (activator != null) {
            activator.stop();
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        resultError(ap ? 4 : 2, errorCode, errorMsg);
    }

    @Override
    public void onActiveSuccess(DeviceBean devResp) {
        resultSuccess(ap ? 5 : 3, devResp);
    }

    @Override
    public void onStep(String step, Object data) {
        // Steps other than these two are ignored.
        if ("device_find".equals(step)) {
            resultSuccess(7, data);
        } else if ("device_bind_success".equals(step)) {
            resultSuccess(8, data);
        }
    }

    @Override
    public void onDestroy() {
        // The activator is null when no start method was called.
        if (activator != null) {
            activator.onDestroy();
        }
        super.onDestroy();
    }
}
