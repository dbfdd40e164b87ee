/*
 * Queues BLE connect tasks and starts them through one controller per uuid. Device ids given as a
 * JSON array become waiting targets (uuid, six-character local key, product id, devId), which are
 * matched against the scanner's results; each match becomes a ConnectTask, with at most one queued
 * task per uuid. The head of the queue starts only while no controller reports e() true. Each of
 * the config listener's three callbacks records an outcome, calls startNext, then rematches while
 * targets remain. Later calls (dp publishing, reset, upgrade, RSSI, notify listeners) find a
 * controller either by map key or by matching devId.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.ble.api.BleRssiListener;
import com.tuya.smart.ble.api.DataChannelListener;
import com.tuya.smart.ble.bean.BLEDpBean;
import com.tuya.smart.ble.bean.BLEDpResponseBean;
import com.tuya.smart.ble.bean.BLEScanDevBean;
import com.tuya.smart.ble.manager.BLEScanner;
import com.tuya.smart.bluetooth.bean.ConnectTask;
import com.tuya.smart.bluetooth.bean.TargetDeviceBean;
import com.tuya.smart.bluetooth.connect.IConnectController;
import com.tuya.smart.bluetooth.response.OnBleConfigListener;
import com.tuya.smart.bluetooth.response.OnBleNotifyListener;
import com.tuya.smart.bluetooth.response.OnBleUpgradeListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One shared instance holds the waiting targets, the task queue and the controllers, so every
 * caller sees the same state.
 */
public class BleConnectManager {

    private static final String TAG = "tyble_ConnectManager";

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile BleConnectManager instance;

    /**
     * Registered on every controller that startTask2 creates, so all three overloads can fire for
     * any device; each ends by trying the next queued task and, if nothing is configuring, by
     * rematching the remaining targets.
     */
    private OnBleConfigListener configListener = new OnBleConfigListener() {

        @Override
        public void a(String devId, String uuid, String devName) {
            L.d(TAG, "onConfigSuccess() called with: devId = [" + devId + "], uuid = [" + uuid + "], devName = [" + devName + "]");
            
            BLEScanner.a().a(uuid);
            // Drops any target still waiting with this uuid so a later scan result cannot queue a
            // second task for it.
            removeSameUuidTask(uuid);
            resultReporter.sendConfigStart(devId, uuid, devName);
            ConfigResultRecorder.record(devId, true);
            // The link event is posted only for a non-empty devId; tasks built by
            // connectScanDevice never set one.
            if (!TextUtils.isEmpty(devId)) {
                TuyaSdk.getEventBus().post(new BleLinkStateEvent(devId, true));
            }
            // startNext runs first: if it began a task whose controller reports e() true, the
            // rematch below is skipped.
            startNext();
            if (!isConfiguring()) {
                scanOrMatch();
            }
        }

        // Reports the code and message it is given and records false; unlike the other two
        // overloads, it posts no link event.
        @Override
        public void a(String devId, String uuid, String devName, String code, String msg) {
            L.e(TAG, "onError() called with: devId = [" + devId + "], uuid = [" + uuid + "], devName = [" + devName + "], errorCode = [" + code + "], errorMsg = [" + msg + "]");

            resultReporter.sendConfigFinish(uuid, code, devName, msg);
            ConfigResultRecorder.record(devId, false);

            startNext();
            if (!isConfiguring()) {
                scanOrMatch();
            }
        }

        // Reports the fixed code "1001" with message "disconnect", records false and posts a false
        // link event for a non-empty devId; isOtaOver is only logged.
        @Override
        public void a(String devId, String uuid, String devName, boolean isOtaOver) {
            L.e(TAG, "mConfigListener onDisConnect devId " + devId + " isOtaOver:" + isOtaOver);
            resultReporter.sendConfigFinish(uuid, "1001", devName, "disconnect");
            ConfigResultRecorder.record(devId, false);
            if (!TextUtils.isEmpty(devId)) {
                TuyaSdk.getEventBus().post(new BleLinkStateEvent(devId, false));
            }

            startNext();
            if (!isConfiguring()) {
                scanOrMatch();
            }
        }
    };

    private BleConfigSender resultReporter = new BleConfigSender();
    /**
     * FIFO queue: enqueueTask keeps at most one task per uuid and startNextQueued takes from index
     * 0.
     */
    private List<ConnectTask> connectTasks = new ArrayList<>();
    /**
     * Devices waiting to appear in a scan, at most one per uuid; entries leave when matched, when
     * their uuid succeeds, or on notifyNoneForScan.
     */
    private List<TargetDeviceBean> targetDevices = new ArrayList<>();
    /**
     * One controller per uuid, kept after its task ends so later calls can reach the device; an
     * entry is replaced only when a task arrives whose version differs from controller.b().
     */
    private Map<String, IConnectController> controllers = new ConcurrentHashMap<>();

    /**
     * Registers the scan listener once, when the singleton is built; its b() callback rematches
     * scan results against the waiting targets.
     */
    private BleConnectManager() {
        BLEScanner.a().a(new BLEScanner.OnScanListener() {
            @Override
            public void a() {

            }

            @Override
            public void b() {
                L.i(TAG, "onBindDeviceListUpdate: ");
                matchScanResultAndTask2();
            }
        });
    }

    public static BleConnectManager getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops a second
        // instance when two threads pass the outer one together.
        if (instance == null) {
            synchronized (BleConnectManager.class) {
                if (instance == null) {
                    instance = new BleConnectManager();
                }
            }
        }
        return instance;
    }

    /**
     * Iterator removal drops every entry with this uuid in one pass without a
     * ConcurrentModificationException.
     */
    private void removeSameUuidTask(String uuid) {
        Iterator<TargetDeviceBean> iterator = targetDevices.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(iterator.next().uuid, uuid)) {
                iterator.remove();
                L.e(TAG, "remove same UUID = " + uuid);
            }
        }
        L.d(TAG, "removeSameTask: mScanTargetList size= " + targetDevices.size());
    }

    /**
     * Pairs each scan result with every target of the same uuid. Each pair becomes a task whose
     * version and device type come from the scan result and whose key, product and devId come from
     * the target. Matched targets are removed after the loops so the list being iterated is not
     * changed. Example: targets {u1, u2} and results {u1} queue one task for u1, leave u2 waiting,
     * try to start the queue and call f() on the scanner.
     */
    private void matchScanResultAndTask2() {
        List<BLEScanDevBean> configDevBeenList = BLEScanner.a().c();
        L.d(TAG, "matchScanResultAndTask() called configDevBeenList= " + configDevBeenList.size());
        ScheduleLogger.INSTANCE.log("order_scan_", "matchScanResultAndTask() called configDevBeenList= " + configDevBeenList.size());
        // With no scan results, the targets stay as they are and the scanner is not touched.
        if (configDevBeenList.size() == 0) return;

        boolean isFind = false;

        List<TargetDeviceBean> matchList = new ArrayList<>();
        for (BLEScanDevBean bean : configDevBeenList) {
            L.i(TAG, "mac: " + bean.address + "，isBind = " + bean.isBind);
            ScheduleLogger.INSTANCE.log("order_scan_", "mac: " + bean.address + "，isBind = " + bean.isBind);
            for (TargetDeviceBean targetDevice : targetDevices) {
                if (TextUtils.equals(bean.devUuId, targetDevice.uuid)) {

                    // Elapsed time since addConnectTask2 stored this uuid's start; a uuid with no
                    // stored start keeps xxt at now, so its delta logs as about 0 ms.
                    Long scanAdSendTime = scanStartTimes.get(bean.devUuId);
                    long xxt = System.currentTimeMillis();
                    if(null != scanAdSendTime){
                        xxt = scanAdSendTime;
                    }
                    ScheduleLogger.INSTANCE.log("_order_schedule_", "[scan over]" +
                            "uid =" + bean.devUuId + "," +
                            "mac=" + bean.address + "," +
                            "time=" + TimestampFormatter.formatNow() +
                            ",delta = [" + (System.currentTimeMillis() - xxt) + "ms]");

                    isFind = true;

                    ConnectTask task = new ConnectTask();
                    task.uuid = targetDevice.uuid;
                    task.localKey = targetDevice.localKey;
                    task.productId = targetDevice.productId;
                    task.devId = targetDevice.devId;
                    // 使用配网包中版本
                    task.version = bean.version;
                    task.deviceType = bean.deviceType;
                    // This modifies the scan bean itself, and the task holds that same object.
                    bean.productId = targetDevice.productId;
                    task.devBean = bean;

                    // If a task with the same uuid is already queued, it is merged into that task.
                    enqueueTask(task);
                    matchList.add(targetDevice);
                }
            }
        }

        L.d(TAG, "matchScanResultAndTask() called  matchList = " + matchList.size());

        if (!matchList.isEmpty()) {
            targetDevices.removeAll(matchList);

            // Starts a task only if nothing is configuring; otherwise the queued tasks wait until
            // a config callback calls startNext.
            startNextQueued();
        }
        
        L.i(TAG, "matchScanResultAndTask: " + isFind + "， mTargetDevice.isEmpty = " + targetDevices.isEmpty());
        // f() is called on the scanner only when at least one match happened.
        if (isFind) {
            BLEScanner.a().f();
        }
    }

    private void scanOrMatch() {
        L.d(TAG, "scanOrMatch " + targetDevices.size() + ",isInConfig = " + isConfiguring() + ", json = " + ListFormatter.format(targetDevices));
        // Does nothing while there are no targets or a controller is configuring; otherwise it
        // first matches against BLEScanner c()'s list, then calls d() on the scanner.
        if (!targetDevices.isEmpty() && !isConfiguring()) {
            matchScanResultAndTask2();
            BLEScanner.a().d();
        }
    }

    //====================清除非此批搜索的设备===================================

    public void notifyNoneForScan() {
        // Drops every waiting target, so later scan callbacks find nothing to match; queued tasks
        // and controllers are kept.
        L.e(TAG, "!!!!!notifyNoneForScan: " + targetDevices.size());
        targetDevices.clear();
        BLEScanner.a().f();
    }

    //===================任务逻辑处理=========================================

    private void startNext() {
        L.e(TAG, "startNext");
        startNextQueued();
    }

    /**
     * A new uuid is appended to the queue. An existing uuid has its fields overwritten in place
     * and keeps its queue position. devId is not among the copied fields, so the queued task keeps
     * its earlier devId.
     */
    private void enqueueTask(ConnectTask task) {
        ConnectTask findTask = null;
        for (ConnectTask connectTask : connectTasks) {
            // 同 UUID 任务只保留一个
            if (TextUtils.equals(connectTask.uuid, task.uuid)) {
                findTask = connectTask;
                break;
            }
        }
        if (findTask == null) {
            L.d(TAG, "add a task= " + task);
            connectTasks.add(task);
        } else {
            findTask.uuid = task.uuid;
            findTask.version = task.version;
            findTask.localKey = task.localKey;
            findTask.productId = task.productId;
            findTask.deviceType = task.deviceType;
            findTask.devBean = task.devBean;
            L.e(TAG, "add task fail task = " + task);
        }
    }

    /**
     * Starts at most one task per call, and only when the queue is non-empty and no controller
     * reports e() true.
     */
    private void startNextQueued() {
        if (connectTasks.isEmpty()) {
            L.d(TAG, "queue is empty.");
            return;
        }
        if (isConfiguring()) { // 正在进行配网，等
            L.d(TAG, "is config ing.");
            return;
        }
        ConnectTask task = connectTasks.remove(0);
        startTask2(task);
    }

    /**
     * Reuses the uuid's controller when controller.b() equals the task version; otherwise it
     * creates one from BleControllerFactory and registers configListener on it. Example: if b()
     * returns 2 and the task version is 3, the old entry is removed and a new controller created
     * with 3 is stored under the uuid.
     */
    private void startTask2(ConnectTask task) {
        L.d(TAG, "startTask() called with: task = [" + task + "]");
        IConnectController controller = getController(task.uuid);
        if (controller != null && controller.b() != task.version) {
            // 版本不同，新建一个连接器
            controllers.remove(task.uuid);
            controller = null;
        }
        if (controller == null) {
            controller = BleControllerFactory.create(task.version);
            L.d(TAG, "startTask new a controller =  " + task);
            controller.a(configListener);
            controllers.put(task.uuid, controller);
        } else {
            // A reused controller whose d() is true makes this task be dropped without running,
            // and startNext moves on to the next one.
            if (controller.d()) {
                startNext();
                return;
            }
        }
        // Address and name come from the scan bean, so task.devBean must be non-null; both task
        // builders set it. c() is called only after these parameters are passed.
        controller.a(task.devBean.address,
                task.version,
                task.localKey,
                task.devId,
                task.uuid,
                task.productId,
                task.devBean.deviceName);
        controller.c();
    }

    /**
     * True as soon as any controller, for any uuid, reports e(); an empty map gives false.
     */
    private boolean isConfiguring() {
        for (IConnectController controller : controllers.values()) {
            if (controller.e()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The map is keyed by the task uuid that startTask2 stores.
     */
    private IConnectController getController(String bindId) {
        return controllers.get(bindId);
    }

    /**
     * Returns the first controller whose a() equals devId, or null; the order follows the map's
     * iteration.
     */
    private IConnectController findControllerByDevId(String devId) {
        for (IConnectController controller : controllers.values()) {
            if (TextUtils.equals(controller.a(), devId)) {
                return controller;
            }
        }
        return null;
    }

    /**
     * Maps uuid to start time in ms. The map is cleared and refilled on each addConnectTask2 call
     * and read only when a scan match is logged.
     */
    private HashMap< String,Long> scanStartTimes = new HashMap<>();

    /**
     * Ids with no DeviceBean in the home data are skipped. Each remaining device replaces any
     * waiting target with the same uuid. An immediate match is tried once after the loop.
     */
    public void addConnectTask2(String idJson) {
        L.d(TAG, "addConnectTask() called with: idJson = [" + idJson + "]");
        // Clearing first means only uuids from this call have start times.
        scanStartTimes.clear();
        ScheduleLogger.INSTANCE.log("order_scan_", "addConnectTask() called with: idJson = [" + idJson + "]");
        List<String> devIdList = JSONArray.parseArray(idJson, String.class);
        for (String devId : devIdList) {
            DeviceBean deviceBean =
                            TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean == null) continue;

            TargetDeviceBean targetDevice = new TargetDeviceBean();
            String localKey = deviceBean.localKey;
            // The key is cut to its first six characters only when it has at least six, e.g.
            // "abcdefghij" becomes "abcdef"; shorter or null keys pass unchanged.
            if(localKey != null && localKey.length() >= 6 ){
                localKey = localKey.substring(0,6);
            }
            targetDevice.devId = deviceBean.devId;
            targetDevice.localKey = localKey;
            targetDevice.productId = deviceBean.productId;
            targetDevice.uuid = deviceBean.uuid;

            scanStartTimes.put(targetDevice.uuid,System.currentTimeMillis());
            ScheduleLogger.INSTANCE.log("_order_schedule_", "[scan start]" +
                    "uid =" + deviceBean.uuid + "," +
                    "time=" + TimestampFormatter.formatNow());

            addScanTarget(targetDevice);
        }
        scanOrMatch();
    }

    /**
     * Removes every existing target with the same uuid before appending, so the newest key,
     * product and devId win.
     */
    private void addScanTarget(TargetDeviceBean targetDevice) {

        Iterator<TargetDeviceBean> iterator = targetDevices.iterator();
        while (iterator.hasNext()) {
            TargetDeviceBean bean = iterator.next();
            if (TextUtils.equals(bean.uuid, targetDevice.uuid)) {
                iterator.remove();
            }
        }

        // 不能使用 contains 方法，它按对象比较而不是按 uuid
        targetDevices.add(targetDevice);
    }

    /**
     * Takes the first entry in BLEScanner b()'s list whose uuid matches; with no match it reports
     * code "10003" with an empty name, and nothing is queued.
     */
    public void connectByUuid(String uuid) {
        List<BLEScanDevBean> devices = BLEScanner.a().b();
        BLEScanDevBean scanDevBean = null;
        for (BLEScanDevBean dev : devices) {
            if (TextUtils.equals(uuid, dev.devUuId)) {
                scanDevBean = dev;
                break;
            }
        }
        if (scanDevBean != null) {
            connectScanDevice(scanDevBean);
        } else {
            resultReporter.sendConfigFinish(uuid, "10003", "", "bean not found");
        }
    }

    /**
     * 相同UUID 只保留一个任务
     */
    private void connectScanDevice(BLEScanDevBean bean) {
        // No target is involved here, so localKey and devId stay unset on this task.
        ConnectTask task = new ConnectTask();
        task.uuid = bean.devUuId;
        task.productId = bean.productId;
        // 使用配网包中版本
        task.version = bean.version;
        task.deviceType = bean.deviceType;

        task.devBean = bean;

        enqueueTask(task);
        startNextQueued();
        BLEScanner.a().e();
    }

    /**
     * Returns false for an empty uuid or when no controller was created for that uuid; true only
     * means the request and callback were handed to the controller.
     */
    public boolean publishDps(String virtualDevId, String dps, String uuid, IResultCallback callback) {
        L.d(TAG, "publishDps dps " + dps + " uuid " + uuid + " virtualDevId " + virtualDevId);
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }
        IConnectController connectController = getController(uuid);
        if (connectController != null) {
            connectController.publishDps(virtualDevId, dps, callback);
            return true;
        }
        return false;
    }

    /**
     * devId is used as the controller map key, which startTask2 fills with task uuids; returns
     * false when it is empty or has no entry.
     */
    public boolean resetFactory(String devId, IResultCallback callback) {
        if (TextUtils.isEmpty(devId)) {
            return false;
        }
        IConnectController connectController = getController(devId);
        if (connectController == null) {
            return false;
        }
        connectController.resetFactory(callback);
        return true;
    }

    /**
     * Uses the same keyed lookup as resetFactory; protocol and the JSON info go to startUpgrade
     * unchanged.
     */
    public boolean deviceFirmwareUpgrade(String devId, String jsonNewestInfo, String protocol, OnBleUpgradeListener l) {
        if (TextUtils.isEmpty(devId)) {
            return false;
        }
        IConnectController connectController = getController(devId);
        if (connectController == null) {
            return false;
        }
        connectController.startUpgrade(protocol, jsonNewestInfo, l);
        return true;
    }

    /**
     * Finds the controller by devId rather than by map key; with no controller it returns 10, the
     * same value as an idle one.
     */
    public int getDeviceStatus(String devId) {
        L.i(TAG, "getDeviceStatus: devId = " + devId);
        IConnectController connectController = findControllerByDevId(devId);
        if (null == connectController) {
            return 10;
        }
        int status;
        // d() is tested before e(), so a controller reporting both gives 12.
        if (connectController.d()) {
            status = 12;
        } else if (connectController.e()) {
            // 配网中状态
            status = 11;
        } else {
            status = 10;
        }
        return status;
    }

    /**
     * An unknown devId fails with 256 before the command is examined. Only the exact strings
     * "start" and "stop" act; anything else, null included, fails with 257. l must be non-null on
     * both failure paths.
     */
    public void sendDataChannelCommand(String devId, String command, DataChannelListener l) {
        IConnectController connectController = findControllerByDevId(devId);
        if (connectController != null) {
            if (TextUtils.equals(command, "start")) {
                connectController.setDataChannelListener(l);
            } else if (TextUtils.equals(command, "stop")) {
                connectController.releaseDataChannel();
            } else {
                l.onFail(257, "ERROR_DC_PARAM");
            }
        } else {
            l.onFail(256, "ERROR_DC_INIT");
        }
    }

    /**
     * Returns -1 when no controller has this devId; otherwise it returns whatever the controller's
     * a(l) gives.
     */
    public int requestRssi(String devId, BleRssiListener l) {
        IConnectController connectController = findControllerByDevId(devId);
        if (connectController != null) {
            return connectController.a(l);
        }
        return -1;
    }

    /**
     * Uses the same keyed lookup as resetFactory; returns true once the listener has been handed
     * over.
     */
    public boolean registerOnBLENotifyListener(String devId, OnBleNotifyListener listener) {

        if (TextUtils.isEmpty(devId)) {
            return false;
        }
        IConnectController connectController = getController(devId);
        if (connectController != null) {
            connectController.a(listener);
            return true;
        }
        return false;
    }

    /**
     * Does nothing when no controller is stored under this key.
     */
    public void unregisterBLENotifyListener(String devId, OnBleNotifyListener listener) {
        IConnectController connectController = getController(devId);
        if (connectController != null) {

            connectController.b(listener);
        }
    }


    //===========================消息下发和上报=============================

    public String getAllDpsStatus(String devId) {
        // Merges the cached dps from the home data with the controller's last dp list and
        // serialises the result as a JSON object; with neither source it returns "{}".
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        L.d(TAG, "getPanelInitDpsPanel() called with: devId = [" + devId + "]" + deviceBean);
        List<BLEDpBean> dpList = getDpList(devId);
        Map<String, Object> dpsMap2 = packageDpValues(dpList, deviceBean);
        return JSONObject.toJSONString(dpsMap2);
    }

    /**
     * Starts from the device's cached dp map and overwrites each entry whose id the controller
     * reports, keyed by the id as a string. Example: cache {"1":true,"2":5} and a controller dp 2
     * with value 7 give {"1":true,"2":7}.
     */
    private Map<String, Object> packageDpValues(List<BLEDpBean> dpList, DeviceBean deviceBean) {

        // 先取一次设备中的值
        Map<String, Object> dps = null;
        Map<String, SchemaBean> schemaMap = null;
        if( deviceBean != null){
            // 本地缓存
            dps = deviceBean.getDps();
            schemaMap = deviceBean.getSchemaMap();
        }

        if (dpList == null) dpList = new ArrayList<>();
        if (dps == null) dps = new HashMap<>();
        if (schemaMap == null) schemaMap = new HashMap<>();

        // This loop only logs the cached values and changes nothing.
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            String id = entry.getKey();
            Object value = entry.getValue();
            L.i(TAG, "caches " + "packageDpValue:  per  {\"" + id + "\":" + entry.getValue() + "}");
        }
        for (BLEDpBean dp : dpList) {
            Object value;
            if (dp.getType() == 4) {
                // schemaBean is null when the schema has no entry for this id, and it is passed on
                // as null.
                SchemaBean schemaBean = schemaMap.get(String.valueOf(dp.getId()));
                value = dp.getDpValueEnum(schemaBean);
            } else {
                value = dp.getDpValueExceptEnum();
            }
            dps.put(String.valueOf(dp.getId()), value);
            L.i(TAG, "-----device update " + "packageDpValue:  per  {\"" + String.valueOf(dp.getId()) + "\":" + value + "}");
        }
        return dps;
    }

    /**
     * Returns null when no controller has this devId or when h() gives null; packageDpValues
     * treats null as an empty list.
     */
    private List<BLEDpBean> getDpList(String devId) {
        List<BLEDpBean> bleDpBeans = null;
        IConnectController connectController = findControllerByDevId(devId);
        if (connectController != null) {

            BLEDpResponseBean responseBean = connectController.h();
            if (responseBean != null) {
                bleDpBeans = responseBean.getDpList();
            }
        }
        return bleDpBeans;
    }

}
