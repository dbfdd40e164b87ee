package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeConfigLocalSceneCallback;
import com.tuya.smart.home.sdk.bean.scene.SceneIdBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The Zigbee gateway's local scene: the scene's Zigbee sub-device actions are written to their gateway (each gets the
 * gateway scene id it runs under), and run by the gateway when the phone is on its network.
 */
public class LocalSceneManager {

    /**
     * Made on the first getInstance; after release the next call makes a new one with empty task
     * lists.
     */
    private static LocalSceneManager instance;

    private final List<SceneTask> addedTasks = new ArrayList<>();
    private final List<SceneTask> removedTasks = new ArrayList<>();

    public static void init(List<SceneTask> added, List<SceneTask> removed) {
        setTasks(added, removed);
    }

    /** The actions to write to their gateways and the ones to take off them. */
    public static void setTasks(List<SceneTask> added, List<SceneTask> removed) {
        // The caller's lists are copied, so changing them afterwards does not change the tasks
        // kept here.
        LocalSceneManager manager = getInstance();
        manager.addedTasks.clear();
        manager.addedTasks.addAll(added);
        manager.removedTasks.clear();
        manager.removedTasks.addAll(removed);
    }

    public static synchronized LocalSceneManager getInstance() {
        if (instance == null) {
            instance = new LocalSceneManager();
        }
        return instance;
    }

    public static synchronized void release() {
        instance = null;
    }

    /** Writes the added actions to their gateways; the ones whose gateway is offline fail. */
    public void startConfigLocalScene(final ITuyaZigBeeConfigLocalSceneCallback callback) {
        // A copy is walked, so a setTasks call during the write does not change the list in
        // progress.
        retrySendCommandTask(new ArrayList<>(addedTasks), callback);
    }

    public void retrySendCommandTask(final List<SceneTask> tasks, final ITuyaZigBeeConfigLocalSceneCallback callback) {
        TuyaCloud.later(new Runnable() {
            @Override
            public void run() {
                List<SceneTask> written = new ArrayList<>();
                for (SceneTask task : tasks) {
                    DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                    DeviceBean gateway = device == null ? null : TuyaHomeSdk.getDataInstance().getDeviceBean(device.getMeshId());
                    // A task is written only when its device is a Zigbee sub-device whose gateway
                    // (the device's mesh id) is known and online; the rest are left out of the
                    // list reported.
                    if (device != null && device.isZigBeeSubDev() && gateway != null && gateway.getIsOnline()) {
                        SceneIdBean id = new SceneIdBean();
                        id.setGwId(device.getMeshId());
                        // Every written action gets group id "1".
                        id.setGid("1");
                        // The scene id is the entity id's hash reduced to 0..254: a hash of -300
                        // gives -300 % 255 = -45, then 45. Two entities can share an id.
                        id.setSid(String.valueOf(Math.abs(task.getEntityId().hashCode() % 255)));
                        task.setSceneIdBean(id);
                        written.add(task);
                    }
                }
                // Always reported as success, even when nothing was written; the map passed is
                // always empty.
                callback.onLocalSceneConfigSuccess(written, new HashMap<String, Integer>());
            }
        });
    }

    /** Runs the actions on their gateways: their dps are published to the devices. */
    public void executeLocalScene(List<SceneTask> tasks, IResultCallback callback) {
        for (SceneTask task : tasks) {
            // Each task's executor properties go to its device as one JSON dps string.
            DpsPublishUtils.publishDps2(task.getEntityId(), new JSONObject(task.getExecutorProperty()).toJSONString());
        }
        // Success follows the publishing at once, without waiting for the devices.
        callback.onSuccess();
    }

    /** The gateway runs the scene it keeps. */
    public void executeNewLocalScene(String gwId, String sceneId, IResultCallback callback) {
        // Runs the scene by its id, the same call as executeSceneOnline.
        TuyaHomeSdk.newSceneInstance(sceneId).executeScene(callback);
    }

    /** The gateway, reached through the cloud, runs the scene. */
    public void executeSceneOnline(String gwId, String sceneId, IResultCallback callback) {
        TuyaHomeSdk.newSceneInstance(sceneId).executeScene(callback);
    }
}
