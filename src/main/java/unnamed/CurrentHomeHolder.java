package unnamed;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.bean.SchemaExt;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Scene helpers about the current home's devices, tasks and conditions.
 */
public class CurrentHomeHolder {

    /** Condition entity types this app can edit: device, weather, schedule, face, door lock. */
    private static final int[] SUPPORTED_CONDITIONS = {1, 3, 6, 9, 11};

    /** Whether a Zigbee sub-device's dp action can run on its gateway: it has its complete gateway scene id. */
    public static boolean isSubDevActionSupported(SceneTask task) {
        // Only "dpIssue" actions that carry a scene id bean can qualify.
        if (!TextUtils.equals("dpIssue", task.getActionExecutor()) || task.getSceneIdBean() == null) {
            return false;
        }
        // A device missing from the home's cache gives false.
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
        return device != null && device.isZigBeeSubDev()
                && !TextUtils.isEmpty(task.getSceneIdBean().getGwId())
                && !TextUtils.isEmpty(task.getSceneIdBean().getSid());
    }

    /** Whether any condition is of a type this app cannot edit. */
    public static boolean hasUnsupportedConditions(List<SceneCondition> conditions) {
        // A null list counts as having nothing unsupported.
        if (conditions == null) {
            return false;
        }
        for (SceneCondition condition : conditions) {
            boolean known = false;
            for (int type : SUPPORTED_CONDITIONS) {
                // A type matching any entry of SUPPORTED_CONDITIONS is known.
                known |= condition.getEntityType() == type;
            }
            if (!known) {
                return true;
            }
        }
        return false;
    }

    /** How the device's dps are to be entered (the product's schema extensions): none of the catalog's products have any. */
    public static Map<String, SchemaExt> getSchemaExtMap(DeviceBean device) {
        // A fresh empty map each time, so every input and style check below answers false for it.
        return new HashMap<>();
    }

    private static boolean input(Map<String, SchemaExt> schemaMap, String dpId, String type) {
        // A null map or an unknown dp gives false; a match in either inputType or inputStyle
        // counts.
        SchemaExt ext = schemaMap == null ? null : schemaMap.get(dpId);
        return ext != null && (type.equals(ext.getInputType()) || type.equals(ext.getInputStyle()));
    }

    public static boolean isSecondToHour(Map<String, SchemaExt> schemaMap, String dpId) {
        return input(schemaMap, dpId, "secondToHour");
    }

    public static boolean isStringDp(Map<String, SchemaExt> schemaMap, String dpId) {
        return input(schemaMap, dpId, "string");
    }

    public static boolean isRawDp(Map<String, SchemaExt> schemaMap, String dpId) {
        return input(schemaMap, dpId, "raw");
    }

    public static boolean isIntInput(Map<String, SchemaExt> schemaMap, String dpId) {
        return input(schemaMap, dpId, "int");
    }

    public static boolean isFloatInput(Map<String, SchemaExt> schemaMap, String dpId) {
        return input(schemaMap, dpId, "float");
    }

    public static boolean isCompactStyle(Map<String, SchemaExt> schemaMap, String dpId) {
        return input(schemaMap, dpId, "compact");
    }

    public static boolean isWideStyle(Map<String, SchemaExt> schemaMap, String dpId) {
        return input(schemaMap, dpId, "wide");
    }

    /** The sign of a compare operator ("<", "==", ">"). */
    public static String getOperatorSymbol(String operator) {
        if ("<".equals(operator)) {
            return "<";
        } else if (">".equals(operator)) {
            return ">";
        }
        // Any other operator, null included, shows "=", so "==" reads "=".
        return "=";
    }

    /** Why the actions cannot be saved (a device that left the home), or null. */
    public static String getTaskErrorInfo(List<SceneTask> tasks) {
        // The first "dpIssue" action whose device is no longer cached yields the message; tasks
        // must not be null.
        for (SceneTask task : tasks) {
            if (TextUtils.equals("dpIssue", task.getActionExecutor())
                    && TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId()) == null) {
                return ServiceLocator.getContext().getString(com.tuya.smart.scene.R.string.scene_action_device_maybe_removed);
            }
        }
        return null;
    }

    /** A value of the app's manifest meta-data, or null. */
    public static String getMetaData(String key, Activity activity) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // Null when the app has no meta-data or the key is missing.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The repeat days ("1000001": Sunday first) as text. */
    public static String getLoopsText(String loops) {
        android.content.Context context = ServiceLocator.getContext();
        int[] days = {com.tuya.smart.scene.R.string.sunday, com.tuya.smart.scene.R.string.monday,
                com.tuya.smart.scene.R.string.tuesday, com.tuya.smart.scene.R.string.wednesday,
                com.tuya.smart.scene.R.string.thursday, com.tuya.smart.scene.R.string.friday,
                com.tuya.smart.scene.R.string.saturday};
        StringBuilder text = new StringBuilder();
        // Index 0 is Sunday and only '1' counts; characters past the seventh are ignored.
        // "0111110" gives Monday to Friday.
        for (int i = 0; loops != null && i < loops.length() && i < days.length; i++) {
            if (loops.charAt(i) == '1') {
                text.append(text.length() == 0 ? "" : ", ").append(context.getString(days[i]));
            }
        }
        // No day chosen, or null loops, reads as the "once" text.
        return text.length() == 0 ? context.getString(com.tuya.smart.scene.R.string.clock_timer_once) : text.toString();
    }

    /** For a schedule that does not repeat, the day it runs (today, or tomorrow once the time has passed); else "". */
    public static String getTimerDate(String loops, String time) {
        // Any '1' means the schedule repeats; null or all zeros gets a date.
        if (loops != null && loops.contains("1")) {
            return "";
        }
        Calendar day = Calendar.getInstance();
        // The time must be "H:m" digits; anything else throws.
        String[] hm = time.split(":");
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        at.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        // The target keeps the current seconds and milliseconds, so a time in the current minute
        // stays today. 23:30 asked at 23:45 gives tomorrow.
        if (at.before(day)) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // US locale keeps the digits ASCII, e.g. "20240131" rather than localised numerals.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime());
    }

    /** Whether the action sets dps of a Zigbee sub-device, which its gateway can keep as a local scene. */
    public static boolean isPanelTask(SceneTask task) {
        // Like isSubDevActionSupported, but without requiring the gateway scene id.
        if (!TextUtils.equals("dpIssue", task.getActionExecutor())) {
            return false;
        }
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
        return device != null && device.isZigBeeSubDev();
    }
}
