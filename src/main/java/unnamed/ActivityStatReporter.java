/*
 * Sends a usage-statistics event for a panel activity through the StatService that ServiceLocator
 * provides. The panel's UI id, UI version and device id come from PanelDeviceInfo. The elapsed
 * time and mode come from the caller. Product id and RN version are added only when a device bean
 * can be found, either directly by device id or by converting the panel's group.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public class ActivityStatReporter {

    public static void reportUsage(Activity activity, long startTime,
                                   String mode, String eventId) {
        String devId = PanelDeviceInfo.getDeviceId(activity);
        Map<String, String> data = new HashMap<>();
        data.put("uiId", PanelDeviceInfo.getUiId(activity));
        data.put("uiVersion", PanelDeviceInfo.getUiVersion(activity));
        data.put("dId", devId);
        long curTime = System.currentTimeMillis();
        // Elapsed milliseconds are divided by 1000f and stored as text in seconds. For example, a
        // start 2500 ms ago gives "2.5".
        data.put("duration", (curTime - startTime) / 1000f + "");
        data.put("mode", mode);
        long groupId = PanelDeviceInfo.getGroupId(activity);
        if (!TextUtils.isEmpty(devId)) {
            DeviceBean deviceBean = null;
            // A group id of -1 looks the device up by id; any other value goes through the group
            // lookup instead.
            if (groupId == -1) {
                deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            } else {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                // Only groups whose type is 0 or 2 are converted to a device bean. Other types
                // leave the bean null, so rnVersion and pId are omitted.
                if (groupBean != null && (groupBean.getType() == 0 || groupBean.getType() == 2)) {
                    deviceBean = DialogUtils2.toDeviceBean(groupBean);
                }
            }
            if (null != deviceBean) {
                data.put("rnVersion", deviceBean.getAppRnVersion());
                data.put("pId", deviceBean.getProductId());
            }
        }
        StatService statService = (StatService) ServiceLocator.findService(StatService.class.getName());
        // When no StatService is registered, the event is silently dropped.
        if (null != statService) {
            statService.event(eventId, data);
        }
    }
}
