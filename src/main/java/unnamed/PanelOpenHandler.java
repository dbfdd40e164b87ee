package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.reactnative.activity.RNPanelActivity;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * Opens the RN panel of the device (or group) with what the panel screen reads (PanelDeviceInfo); the auth and start-up
 * bundles go along as extras. A device with a web (H5) panel opens its page in the web container, from the panel
 * (route tuyaweb, extras from_pannel and extra_devid: the page gets the gateway bridge GwDetailProxy).
 */
public class PanelOpenHandler extends DeviceHandler<Object> {
    private final Activity activity;
    private final Bundle auth;
    private final Bundle startUp;
    private final long groupId;

    public PanelOpenHandler(Activity activity, Bundle auth, Bundle startUp) {
        this(activity, auth, startUp, -1L);
    }

    public PanelOpenHandler(Activity activity, Bundle auth, Bundle startUp, long groupId) {
        this.activity = activity;
        this.auth = auth;
        this.startUp = startUp;
        this.groupId = groupId;
    }

    @Override
    int check(Object target) {
        DeviceBean device = target instanceof DeviceBean ? (DeviceBean) target : null;
        // For a group, the panel is its first device's. The group must exist and hold at least one
        // device here.
        if (groupId != -1) {
            GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            device = group.getDeviceBeans().get(0);
        } else if ("H5".equals(device.getUiType())) {
            Bundle extras = new Bundle();
            extras.putString("Uri", device.getUiUrl());
            extras.putString("Title", device.getName());
            extras.putBoolean("from_pannel", true);
            extras.putString("extra_devid", device.getDevId());
            UrlRouter.execute(UrlRouter.makeBuilder(activity, "tuyaweb", extras));
            return 1;
        }
        Intent intent = new Intent(activity, RNPanelActivity.class);
        intent.putExtra(PanelDeviceInfo.DEV_ID, device.getDevId());
        // A device's panel gets -1, which PanelDeviceInfo.getGroupId also reads as no group.
        intent.putExtra(PanelDeviceInfo.GROUP_ID, groupId);
        // The ui id is the part of ui before the first underscore, so "abc_1.0" gives "abc". The
        // full ui is the bundle name.
        intent.putExtra(PanelDeviceInfo.UI_ID, device.getUi().split("_")[0]);
        intent.putExtra(PanelDeviceInfo.UI_VERSION, device.getUiPhase());
        // A null online flag counts as offline.
        intent.putExtra(PanelDeviceInfo.ONLINE, Boolean.TRUE.equals(device.getIsOnline()));
        intent.putExtra(PanelDeviceInfo.BUNDLE_NAME, device.getUi());
        if (auth != null) {
            intent.putExtra("auth", auth);
        }
        if (startUp != null) {
            intent.putExtra("extraInfo", startUp);
        }
        activity.startActivity(intent);
        return 1;
    }

    @Override
    void reset() {
    }
}
