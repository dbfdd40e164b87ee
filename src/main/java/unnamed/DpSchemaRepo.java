/*
 * Resolves a Home tab row id, either a group key or a device key as DevIdUtils reads it. It
 * returns the device service's parsed data points or the SDK's group bean, and publishes data
 * point JSON to that group or device. operateDp checks the target first and returns a code: 0
 * sent, -1 unknown device, -2 missing or empty group or a device stopped by the environment check,
 * -3 no group member online. Sending is asynchronous, and a later error only shows as a toast.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.model.IDpStatusModel;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * The data points of the Home tab's rows (from the device service) and their sending to the row's device or group.
 */
public class DpSchemaRepo implements IDpStatusModel {
    private final Context context;

    public DpSchemaRepo(Context context) {
        this.context = context;
    }

    /** The parsed data points of the row's device or group. */
    public IClientParseBean findClientBean(String uiId) {
        AbsDeviceService deviceService = (AbsDeviceService) ServiceLocator.findService(AbsDeviceService.class.getName());
        // Without the device service there is nothing to parse from, so the caller gets null.
        if (deviceService == null) {
            return null;
        }
        // A group key is looked up by its group id, and any other key by its device id.
        return DevIdUtils.isGroupKey(uiId) ? deviceService.getDeviceParse(DevIdUtils.groupIdFromKey(uiId))
                : deviceService.getDeviceParse(DevIdUtils.devIdFromKey(uiId));
    }

    public GroupBean findGroupBean(String uiId) {
        // Device keys give null, as do groups the data instance doesn't hold.
        return DevIdUtils.isGroupKey(uiId) ? TuyaHomeSdk.getDataInstance().getGroupBean(DevIdUtils.groupIdFromKey(uiId)) : null;
    }

    @Override
    public int operateDp(String uiId, String dps) {
        if (DevIdUtils.isGroupKey(uiId)) {
            GroupBean group = findGroupBean(uiId);
            if (group == null || group.getDeviceBeans().isEmpty()) {
                return -2;
            }
            boolean online = false;
            // A null online flag counts as offline, and one online member is enough: in a group of
            // three with one online, the dps go to the whole group.
            for (DeviceBean device : group.getDeviceBeans()) {
                online |= Boolean.TRUE.equals(device.getIsOnline());
            }
            if (!online) {
                return -3;
            }
            // Returning 0 means the publish was started, not that it succeeded.
            TuyaHomeSdk.newGroupInstance(group.getId()).publishDps(dps, callback);
            return 0;
        }
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(DevIdUtils.devIdFromKey(uiId));
        if (device == null) {
            return -1;
        }
        // as the panel's environment check: a device of the production cloud is not run from another environment
        if (!TextUtils.equals("v", device.getGwType()) && !AppConfig.Env.ONLINE.equals(AppConfig.getEnv())
                && "prod".equals(device.getRuntimeEnv())) {
            return -2;
        }
        TuyaHomeSdk.newDeviceInstance(device.getDevId()).publishDps(dps, callback);
        return 0;
    }

    /**
     * Shared by group and device publishes; a failure shows the error text as a toast, and a
     * success needs no action.
     */
    private final IResultCallback callback = new IResultCallback() {
        @Override
        public void onError(String code, String error) {
            ToastUtils.showToast(context, error);
        }

        @Override
        public void onSuccess() {
        }
    };

    public void onDestroy() {
    }
}
