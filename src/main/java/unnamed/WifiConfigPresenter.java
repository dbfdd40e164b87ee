/*
 * Runs scan-based EZ Wi-Fi provisioning for one device uuid and reports the outcome to the view
 * rather than swapping in a result page. start shows the scan chooser, and a type 8 bundle event
 * replaces it with FreeWifiConfigProgressFragment, carrying ssid, password, token and uuid. A
 * config event for the same uuid then calls onConfigResult. The constructor registers the
 * presenter on the event bus, and only onDestroy unregisters it.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bleconfig.activity.FreeWifiConfigProgressFragment;
import com.tuya.smart.bleconfig.event.ConfigProcessEvent;
import com.tuya.smart.bleconfig.view.IWifiContract;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.base.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.tuyaconfig.base.fragment.ScanConfigWifiChooseFragment;

public class WifiConfigPresenter implements ConfigProcessEvent, IWifiContract.Presenter, DevConfigChangeFragmentEvent {
    private String uuid;
    private String devId;
    private String devName;
    private IWifiContract.View view;

    public WifiConfigPresenter(IWifiContract.View view, String uuid) {
        this.view = view;
        this.uuid = uuid;
        view.setPresenter(this);
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void start() {
        Bundle bundle = new Bundle();
        ScanConfigWifiChooseFragment wifiChooseFragment = new ScanConfigWifiChooseFragment();
        wifiChooseFragment.setArguments(bundle);
        // The config type is written into the same Bundle object already handed to setArguments.
        bundle.putInt("config_type", DeviceConfigType.EZ.getType());
        view.initFragment(wifiChooseFragment);
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEventMainThread(TypeBundleEvent typeBundleEvent) {
        // 选好 Wi-Fi 后进入配网进度页
        if (typeBundleEvent.getType() == 8) {
            Bundle bundle = typeBundleEvent.getBundle();
            // With a null bundle the event is dropped and no progress page opens.
            if (bundle != null) {
                Bundle argument = new Bundle();
                argument.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
                argument.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
                argument.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
                argument.putString("key_device_uuid", uuid);

                FreeWifiConfigProgressFragment wifiConfigProgressFragment = new FreeWifiConfigProgressFragment();
                wifiConfigProgressFragment.setArguments(argument);
                view.replaceFragment(wifiConfigProgressFragment);

            }
        }
    }

    @Override
    public void onEvent(ConfigProcessEvent2 event) {
        L.e("FreeWiFiConfigPresenter", "onEvent: " + event);
        // Null-safe match on uuid: events for other devices are ignored, and two null uuids count
        // as equal.
        if (TextUtils.equals(uuid, event.getUuid())) {
            this.devId = event.getDevId();
            this.devName = event.getDevName();
            this.uuid = event.getUuid();
            // Any status other than SUCCESS is reported as a failure. The message argument is an
            // empty string in both branches, so event.getMsg() does not reach the view.
            if (event.getConfigStatus() == ConfigProcessEvent2.ConfigStatus.SUCCESS) {
                view.onConfigResult(true, "", devId, uuid, devName);
            } else {
                view.onConfigResult(false, "", devId, uuid, devName);
            }
        }
    }
}
