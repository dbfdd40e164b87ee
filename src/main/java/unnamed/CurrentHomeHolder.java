package unnamed;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * Scene helpers about the current home's devices, tasks and conditions.
 */
public class CurrentHomeHolder {

    /** Condition entity types this app can edit: device, weather, schedule, face, door lock. */
    private static final int[] SUPPORTED_CONDITIONS = {1, 3, 6, 9, 11};

    /** Whether a Zigbee sub-device's dp action can run on its gateway: it has its complete gateway scene id. */
    public static boolean isSubDevActionSupported(SceneTask task) {
        if (!TextUtils.equals("dpIssue", task.getActionExecutor()) || task.getSceneIdBean() == null) {
            return false;
        }
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
        return device != null && device.isZigBeeSubDev()
                && !TextUtils.isEmpty(task.getSceneIdBean().getGwId())
                && !TextUtils.isEmpty(task.getSceneIdBean().getSid());
    }

    /** Whether any condition is of a type this app cannot edit. */
    public static boolean hasUnsupportedConditions(List<SceneCondition> conditions) {
        if (conditions == null) {
            return false;
        }
        for (SceneCondition condition : conditions) {
            boolean known = false;
            for (int type : SUPPORTED_CONDITIONS) {
                known |= condition.getEntityType() == type;
            }
            if (!known) {
                return true;
            }
        }
        return false;
    }
}
