/*
 * Turns a scene's actions into display wrappers and tracks which device actions have reported back
 * after the scene runs. The constructor registers a data-point listener for each distinct device
 * behind the scene's actions. getTaskWrappers later builds the wrapper list once, folding delay
 * actions into the action that follows them. Listener callbacks search that same list, mark
 * matching tasks successful and post message 909 with the task's index through the handler. The
 * timeout checks flag still-unconfirmed online tasks, and onDestroy unregisters every listener
 * kept in the two device lists.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.model.ISceneExecuteModel;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners are registered at construction, but taskWrappers stays empty until getTaskWrappers
 * runs, so updates arriving before then match no task.
 */
public class SceneExecuteModelImpl extends BaseModel implements ISceneExecuteModel {

    private SmartSceneBean scene;

    /**
     * Built lazily by getTaskWrappers and read by every listener callback, whose posted index
     * points into this list.
     */
    private List<SceneTaskWrapper> taskWrappers;

    /**
     * Holds both Bluetooth mesh and SIG mesh instances so one loop in unregisterListeners can
     * release them.
     */
    private List<ITuyaBlueMeshDevice> blueMeshDevices = new ArrayList<>();

    private List<ITuyaDevice> devices = new ArrayList<>();

    /**
     * Parallel to delayWrappers: the same index gives a delayed task and its delay in seconds.
     */
    private List<Integer> delayTimes = new ArrayList<>();

    private List<SceneTaskWrapper> delayWrappers = new ArrayList<>();

    public SceneExecuteModelImpl(Context context, SafeHandler handler, SmartSceneBean scene) {
        super(context, handler);
        this.scene = scene;
        taskWrappers = new ArrayList<>();
        registerDeviceListeners();
    }

    /**
     * The local list of ids shadows the devices field and only stops one device id from being
     * registered twice when several actions target it.
     */
    private void registerDeviceListeners() {
        List<SceneTask> actions = scene.getActions();
        List<String> devices = new ArrayList<>();
        if (actions != null) {
            for (SceneTask action : actions) {
                String id = action.getEntityId();
                if (TextUtils.equals("deviceGroupDpIssue", action.getActionExecutor())) {
                    // An empty entity id is looked up as group 0 rather than parsed.
                    GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(TextUtils.isEmpty(id) ? 0 : Long.parseLong(id));
                    if (group!=null && !TextUtils.isEmpty(group.getMeshId())) {
                        group.getType();
                    }
                } else {
                    // The device's mesh type picks the listener: Bluetooth mesh and SIG mesh
                    // devices listen on their mesh id, and other devices listen on their own id.
                    DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(TextUtils.isEmpty(id) ? "" : id);
                    if (device != null) {
                        if (devices.contains(id)) continue;
                        if (device.isBleMesh()) {
                            if (device.isBlueMesh()) {
                                registerBlueMeshListener(device.getMeshId());
                            } else if (device.isSigMesh()) {
                                registerSigMeshListener(device.getMeshId());
                            }
                        } else {
                            registerDeviceListener(id);
                        }
                        devices.add(id);
                    }
                }

            }
        }
    }

    /**
     * Keeps the device instance in the devices field, so onDestroy can unregister its listener.
     */
    private void registerDeviceListener(String id) {
        ITuyaDevice itd = TuyaHomeSdk.newDeviceInstance(id);
        itd.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                L.e("DPUPDATE", "devId：" + devId + ":" + dpStr);
                // Any non-empty data-point string for a matching entity id counts as success.
                // Every task on that device is marked, and each gets its own message.
                for (SceneTaskWrapper task : taskWrappers) {
                    if (task.getEntityId().equals(devId) && !TextUtils.isEmpty(dpStr)) {
                        task.setExecuteSuccess(true);
                        mHandler.sendMessage(MessageFactory.createMessageWithArg(909, taskWrappers.indexOf(task)));
                    }
                }
            }

            @Override
            public void onRemoved(String devId) {

            }

            @Override
            public void onStatusChanged(String devId, boolean online) {

            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean online) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {

            }


        });
        devices.add(itd);
    }
  
    /**
     * Mesh callbacks report a node id rather than the device id, so each task's device bean is
     * looked up to compare its node id.
     */
    private void registerBlueMeshListener(String id) {
        ITuyaBlueMeshDevice device = TuyaHomeSdk.newBlueMeshDeviceInstance(id);
        device.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr, boolean distribute) {
                L.e("DPUPDATE_MESH", "devId：" + devId + ":" + dpStr + ":" + distribute);
                for (SceneTaskWrapper task : taskWrappers) {
                    String sceneDeviceId = task.getEntityId();
                    // This runs a cache lookup per task on every update. Tasks with no device bean
                    // never match.
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(sceneDeviceId);
                    if (deviceBean != null && (TextUtils.equals(deviceBean.getNodeId(), devId)) && !TextUtils.isEmpty(dpStr)) {
                        task.setExecuteSuccess(true);
                        mHandler.sendMessage(MessageFactory.createMessageWithArg(909, taskWrappers.indexOf(task)));
                    }
                }
            }

            @Override
            public void onDevInfoUpdate(String devId) {
            }

            @Override
            public void onRemoved(String devId) {

            }

            @Override
            public void onStatusChanged(List<String> meshIds, List<String> devIds, String devId) {

            }

            @Override
            public void onRawDataUpdate(byte[] data) {

            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {

            }

        });
        blueMeshDevices.add(device);
    }

    /**
     * Same matching as the Bluetooth mesh listener, but on a SIG mesh instance.
     */
    private void registerSigMeshListener(String id) {
        ITuyaBlueMeshDevice device = TuyaHomeSdk.newSigMeshDeviceInstance(id);
        device.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr, boolean distribute) {
                L.e("DPUPDATE_SIGMESH", "devId：" + devId + ":" + dpStr + ":" + distribute);
                for (SceneTaskWrapper task : taskWrappers) {
                    String sceneDeviceId = task.getEntityId();
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(sceneDeviceId);
                    if (deviceBean != null && (TextUtils.equals(deviceBean.getNodeId(), devId)) && !TextUtils.isEmpty(dpStr)) {
                        task.setExecuteSuccess(true);
                        mHandler.sendMessage(MessageFactory.createMessageWithArg(909, taskWrappers.indexOf(task)));
                    }
                }
            }

            @Override
            public void onDevInfoUpdate(String devId) {
            }

            @Override
            public void onRemoved(String devId) {

            }

            @Override
            public void onStatusChanged(List<String> meshIds, List<String> devIds, String devId) {

            }

            @Override
            public void onRawDataUpdate(byte[] data) {

            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {

            }

        });
        blueMeshDevices.add(device);
    }

    /**
     * Releases each listener registered during construction. With no unregister call, the
     * callbacks would keep updating taskWrappers and posting to the handler.
     */
    private void unregisterListeners() {
        if (!devices.isEmpty()) {
            for (ITuyaDevice itd : devices) {
                itd.unRegisterDevListener();
            }
        }
        if (!blueMeshDevices.isEmpty()) {
            for (ITuyaBlueMeshDevice itbm:blueMeshDevices) {
                itbm.unRegisterMeshDevListener();
            }
        }

    }

    @Override
    public List<Integer> getDelayTimes() {
        return delayTimes;
    }

    @Override
    public List<SceneTaskWrapper> getDelayWrappers() {
        return delayWrappers;
    }

    @Override
    public List<SceneTaskWrapper> getTaskWrappers() {
        // Built only on the first call. Later calls return the same list, so the delay lists are
        // also filled once.
        if (taskWrappers.isEmpty()) {
            List<SceneTask> actions = scene.getActions();
            if (actions != null) {
                int delayTime = 0;
                boolean hasDelay = false;
                String time = null;
                for (SceneTask action : actions) {
                    // A delay action adds no wrapper of its own. Its text and seconds are attached
                    // to the next non-delay action.
                    if (TextUtils.equals(action.getActionExecutor(), "delay")) {
                        time = null;
                        //延迟时间
                        String minutes = (String) action.getExecutorProperty().get("minutes");
                        String seconds = (String) action.getExecutorProperty().get("seconds");
                        // Zero or empty parts are left out of the text. For minutes "1" and
                        // seconds "30", time becomes "1" plus the minute unit plus "30" plus the
                        // second unit. With both "0", time stays null.
                        if (!TextUtils.isEmpty(minutes) && !TextUtils.equals(minutes, "0")) {//有分钟
                            time = minutes + mContext.getString(R.string.scene_time_unit_minute);
                        }
                        if (!TextUtils.isEmpty(seconds) && !TextUtils.equals(seconds, "0")) {//有秒钟
                            time = (time == null ? "" : time) + seconds + mContext.getString(R.string.scene_time_unit_second);
                        }
                        // For "1" and "30" this is 1*60+30 = 90. A non-numeric value would throw
                        // NumberFormatException.
                        delayTime  = (TextUtils.isEmpty(minutes) ? 0 : Integer.parseInt(minutes)) * 60 + (TextUtils.isEmpty(seconds) ? 0 : Integer.parseInt(seconds));
                        // hasDelay and time are never reset afterwards. Every later action is
                        // marked delayed with the last delay text, but only the first action after
                        // a delay records a non-zero delayTime.
                        hasDelay = true;
                    } else {
                        SceneTaskWrapper temp = new SceneTaskWrapper(action);
                        temp.setExecuteSuccess(false);
                        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(temp.getEntityId());
                        if (deviceBean != null) {
                            temp.setDevIconUrl(deviceBean.getIconUrl());
                            // For mesh devices, online status comes from DeviceOnlineUtils, and an
                            // online mesh device is marked successful at once rather than waiting
                            // for a data-point update.
                            if (deviceBean.isBleMesh()) {
                                boolean isOnline = DeviceOnlineUtils.isDeviceOnline(deviceBean);
                                temp.setOnline(isOnline);
                                if (isOnline) {
                                    temp.setExecuteSuccess(true);
                                }
                            } else {
                                temp.setOnline(deviceBean.getIsOnline());
                            }
                        } else {
                            temp.setDevIconUrl("");
                        }
                        if (TextUtils.equals(temp.getActionExecutor(), "deviceGroupDpIssue")) {//群组
                            // Group entity ids are parsed as longs. A group icon, when present,
                            // replaces the icon set from the device lookup.
                            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(action.getEntityId()));
                            if(groupBean!=null){
                                String iconUrl = groupBean.getIconUrl();
                                if (iconUrl != null) {
                                    temp.setDevIconUrl(iconUrl);
                                }
                            }
                        }
                        // The delay lists are filled before the known-executor filter. A delayed
                        // task can sit in delayWrappers even though it is left out of
                        // taskWrappers.
                        if (hasDelay) {
                            temp.setDelay(true);
                            temp.setDeleyTime(time);
                            delayTimes.add(delayTime);
                            delayWrappers.add(temp);
                        }
                        //判断必要的SceneTask不要展示
                        if (SceneActionEditor.getInstance().isKnownActionExecutor(temp.getActionExecutor())) {
                            taskWrappers.add(temp);
                        }
                        // Resets only the seconds, so a second action after the same delay gets 0
                        // seconds.
                        delayTime = 0;
                    }
                }
            }
        }
        return taskWrappers;
    }

    @Override
    public boolean hasTimedOutTasks() {
        boolean hasSuccess = false;
        if (taskWrappers != null) {
            for (SceneTaskWrapper task : taskWrappers) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                if (deviceBean == null) continue;
                if (!deviceBean.getIsOnline()) {
                    continue;
                }
                if (!task.isExecuteSuccess()) {
                    hasSuccess = true;
                    task.setTimeOut(true);
                }
            }
        }
        return hasSuccess;
    }

    @Override
    public boolean hasTimedOutTask(String devId) {
        boolean hasSuccess = false;
        if (taskWrappers != null) {
            for (SceneTaskWrapper task : taskWrappers) {
                if (TextUtils.equals(devId, task.getEntityId())) {
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                    if (deviceBean != null) {
                        if (!deviceBean.getIsOnline()) {
                            continue;
                        }
                        if (!task.isExecuteSuccess()) {
                            hasSuccess = true;
                            task.setTimeOut(true);
                        }
                    }
                }
            }
        }
        return hasSuccess;
    }

    @Override
    public String getSceneName() {
        return scene.getName();
    }

    @Override
    public void markDelayFinished(SceneTaskWrapper wrapper) {
        if (taskWrappers != null) {
            for (SceneTaskWrapper task : taskWrappers) {
                if (TextUtils.equals(wrapper.getEntityId(), task.getEntityId())) {
                    task.setDelayFinish(true);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        unregisterListeners();
    }
}
