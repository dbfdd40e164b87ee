package unnamed;

import android.content.Context;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The actions of a Zigbee gateway check ("sucTasks", "failTasks"): all of them, the names of their devices, and the
 * ones the gateways took, which the scene keeps.
 */
public class SceneZigbeeTaskManager {

    private final Context context;
    /**
     * Holds only the successful tasks; every parseTasks call rebuilds it.
     */
    private final List<SceneTask> tasks = new ArrayList<>();
    private final Map<String, String> deviceNames = new HashMap<>();

    public SceneZigbeeTaskManager(Context context) {
        this.context = context;
    }

    /** All the actions of the check, taken first then failed; keeps the taken ones and the devices' names. */
    public List<SceneTask> parseTasks(Map<String, List<SceneTask>> map) {
        List<SceneTask> all = new ArrayList<>();
        tasks.clear();
        deviceNames.clear();
        if (map.get("sucTasks") != null) {
            tasks.addAll(map.get("sucTasks"));
            all.addAll(map.get("sucTasks"));
        }
        if (map.get("failTasks") != null) {
            all.addAll(map.get("failTasks"));
        }
        for (SceneTask task : all) {
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
            // The device's current local name is preferred over the name stored in the task. A
            // device in several tasks is written once per task, and the last write wins.
            deviceNames.put(task.getEntityId(), device != null ? device.getName() : task.getEntityName());
        }
        return all;
    }

    /**
     * Returns the live map, which the next parseTasks call clears.
     */
    public Map<String, String> getDeviceNames() {
        return deviceNames;
    }

    /** The actions the gateways took. */
    public List<SceneTask> getTasks() {
        return tasks;
    }
}
