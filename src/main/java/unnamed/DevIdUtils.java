/*
 * Builds and parses string keys that let devices and groups share one id space. A device key is
 * "dev-" plus the device id, and a group key is "group-" plus the numeric group id. It also reads
 * two boolean resources to decide whether Bluetooth or Bluetooth Mesh support is enabled.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.homepage.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public final class DevIdUtils {

    /**
     * 是否支持蓝牙或蓝牙Mesh
     */
    public static boolean isBleSupported(Context context){
        boolean isBleMeshSupported = context.getResources().getBoolean(R.bool.is_need_blemesh_support);
        boolean isBleSupported = context.getResources().getBoolean(R.bool.is_need_ble_support);
        return isBleSupported||isBleMeshSupported;
    }

    public static String devKey(DeviceBean bean) {
        // A null bean gives the bare prefix "dev-", because devId returns an empty string for
        // null.
        return "dev-" + devId(bean);
    }

    public static String groupKey(GroupBean bean) {
        return "group-" + groupId(bean);
    }

    public static String devId(DeviceBean devInfo) {
        return devInfo != null ? devInfo.getDevId() : "";
    }

    public static String groupId(GroupBean groupInfo) {
        return groupInfo != null ? String.valueOf(groupInfo.getId()) : "";
    }

    public static boolean isDevKey(String dataCode) {
        if (TextUtils.isEmpty(dataCode)) {
            return false;
        }
        return dataCode.startsWith("dev-");
    }

    public static boolean isGroupKey(String dataCode) {
        if (TextUtils.isEmpty(dataCode)) {
            return false;
        }
        return dataCode.startsWith("group-");
    }

    public static String devIdFromKey(String dataCode) {
        if (TextUtils.isEmpty(dataCode)) {
            return "";
        }
        // Drops the four characters of "dev-" without checking the prefix, so "dev-abc" gives
        // "abc". Check isDevKey first.
        return dataCode.substring(4);
    }

    public static long groupIdFromKey(String dataCode) {
        if (TextUtils.isEmpty(dataCode)) {
            return -1;
        }
        // Drops the six characters of "group-" and parses the rest, so "group-42" gives 42. A rest
        // that is not a number throws NumberFormatException.
        return Long.parseLong(dataCode.substring(6));
    }
}
