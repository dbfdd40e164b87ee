/*
 * Drives a device discovery screen: it runs a Bluetooth LE scan, a gateway search, gateway-router
 * and auto-config activators, a sub-device activator on a chosen gateway and an EZ Wi-Fi
 * activator, and turns each newly found device into a DeviceScanConfigBean. Each producer adds its
 * bean to the inherited scanConfigBeans list after a hasConfigBean or gateway-id check, then calls
 * postScanResult. That hands the bean to a private background handler thread, which picks a free
 * on-screen rectangle and then shows the result through the view on the UI thread. Boolean flags
 * keep each start method from running twice and are cleared by the matching stop method; stopAll
 * and onDestroy shut everything down. The remaining methods check Bluetooth, GPS, location
 * permission and Wi-Fi, open the related settings screens and react to Bluetooth and connectivity
 * broadcasts.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.ble.api.BleConfigService;
import com.tuya.smart.ble.api.BleConfigType;
import com.tuya.smart.ble.api.OnScanListener;
import com.tuya.smart.ble.api.ScanDeviceBean;
import com.tuya.smart.ble.api.SingleBleService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaAutoConfigActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorCreateToken;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.tuyaconfig.base.bean.GwInfoBean;
import com.tuya.smart.tuyaconfig.base.fragment.FreeScanFragment;
import com.tuya.smart.tuyaconfig.base.view.IScanDeviceView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Uses deviceTypeModel, scanConfigBeans, hasConfigBean, updateDeviceName and the pending mesh
 * lookups without declaring them, and passes every message on to the parent's handleMessage after
 * its own handling.
 */
public class DeviceScanPresenter2 extends FreeScanConfigPresenter2 {

    /**
     * Cast to Activity for dialogs, runOnUiThread, activity results and screen width, so the
     * presenter must be built with an Activity context.
     */
    private Context context4;
    private IScanDeviceView view5;
    /**
     * Bound to handlerThread's looper; occupiedRects is read and written only from this handler,
     * so bubble placement runs on one thread.
     */
    private Handler handler;
    private FreeScanFragment fragment;
    private BleConfigService bleConfigService;

    private List<GwInfoBean> gwInfoList = new ArrayList<>();
    /**
     * Ids of devices reported as sub-devices (type 8) in this session; removeSubDevices walks this
     * list.
     */
    private List<String> subDevIds = new ArrayList<>();
    private ArrayList<String> gatewayRouterDevIds;
    private ArrayList<String> autoConfigDevIds;

    private boolean gwListening;
    private boolean bleScanning;
    private boolean subDevActivating;
    private boolean autoConfigStarted;
    /**
     * Holds the last Bluetooth readiness from isBluetoothReady or setBluetoothReady; like the next
     * two flags it starts true until a check sets it.
     */
    private boolean wifiReady = true;
    private boolean gpsEnabled = true;
    private boolean locationPermissionGranted = true;
    private boolean ezWifiActivating;

    private String ssid;
    private String password;

    private HandlerThread handlerThread;
    /**
     * Rectangles already handed out for result bubbles; each result adds one and nothing here
     * removes any.
     */
    private List<Rect> occupiedRects;
    /**
     * True only until the first startLeScan call, which receives it; later scans pass false.
     */
    private boolean firstLeScan = true;
    /**
     * Caps how many random rectangles are tried per result; it bounds attempts, not an area.
     */
    private final int scanAreaLimit = 300;
    private final int bubbleWidthDp = 60;
    private final int bubbleHeightDp = 86;
    private final int bubbleMarginDp = 10;
    /**
     * Maps a mesh group id to its display name; a key being present is what makes later
     * advertisements join that group instead of starting a new one.
     */
    private Map<String, String> meshNameMap = new HashMap<>();

    private ITuyaActivator autoConfigActivator;
    private ITuyaActivator gatewayRouterActivator;
    private ITuyaActivator ezWifiActivator;
    private ITuyaActivator subDevActivator;

    /**
     * Message code 2 is the only one the background handler acts on, with the bean in obj;
     * placement and display happen later, so callers return before the view updates.
     */
    private void postScanResult(DeviceScanConfigBean deviceConfigBean) {
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = deviceConfigBean;
        handler.sendMessage(msg);
    }

    public boolean isBleScanning() {
        return bleScanning;
    }

    /**
     * Linear check against every placed rectangle; Rect.intersects needs a positive-area overlap,
     * so bubbles that only share an edge count as free.
     */
    private boolean overlapsOccupied(final Rect newRect) {
        for (final Rect rect : occupiedRects) {
            if (Rect.intersects(newRect, rect)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks a bubble-sized rectangle at a random spot in pixels. Example: screen width 1080 px at
     * density 3 gives a 180 px wide, 258 px tall bubble with left in [0, 900) and top in [0, 642);
     * with no context it returns null.
     */
    private Rect generateRandomRect() {
        if (context4 == null) {
            return null;
        }
        // Random.nextInt needs a positive bound, so the screen must be wider than one bubble.
        int left = new Random().nextInt(DisplayUtils.getScreenWidth(((Activity)context4)) - DisplayUtils.dip2px(context4, bubbleWidthDp));
        int top = new Random().nextInt(DisplayUtils.dip2px(context4,214));
        int right = left + DisplayUtils.dip2px(context4, bubbleWidthDp);
        int bottom = top + DisplayUtils.dip2px(context4, bubbleHeightDp);
        Rect newRect = new Rect(left, top, right, bottom);
        return newRect;
    }

    /**
     * Starts the background thread right away; onDestroy is what quits it, so every presenter
     * built must be destroyed.
     */
    public DeviceScanPresenter2(Context context, FreeScanFragment fragment, IScanDeviceView view) {
        super(context, view);
        context4 = context;
        view5 = view;
        this.fragment = fragment;
        occupiedRects = new ArrayList<>();
        handlerThread = new HandlerThread("handler-thread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 2) {
                    Rect rect = generateRandomRect();
                    int attempts = 0;
                    // Retries while the rectangle overlaps, up to 300 rectangles in total counting
                    // the first; if all overlap, the last one is used anyway, and a null rectangle
                    // skips the loop.
                    while (rect != null && overlapsOccupied(rect) && ++attempts < scanAreaLimit) {
                        rect = generateRandomRect();
                    }
                    // Recorded before display so later results are placed around it.
                    occupiedRects.add(rect);
                    DeviceScanConfigBean configBean = (DeviceScanConfigBean) msg.obj;
                    if (configBean == null) {
                        return;
                    }
                    final Rect resultRect = rect;
                    ((Activity)context4).runOnUiThread(new Runnable() {
                        public void run() {
                            if (view5 != null) {
                                view5.showScanResult(configBean, resultRect);
                            }
                        }
                    });
                }
            }
        };
    }

    /**
     * One gateway search at a time; stopGwListening clears the flag so a later call searches
     * again.
     */
    public void startListenGw() {
        if (gwListening){
            return;
        }
        deviceTypeModel.searchGateways();
        gwListening = true;
    }

    /**
     * 子设备入网
     */
    public void startSubDevActivator(String gwId) {
        // A running sub-device activator is stopped and replaced, so only the newest gateway id is
        // being activated.
        if (subDevActivating) {
            stopSubDevActivator();
        }
        TuyaGwSubDevActivatorBuilder activatorBuilder = new TuyaGwSubDevActivatorBuilder()
                .setDevId(gwId).setTimeOut(120).setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {

                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        // Skips null beans, blank ids and ids already in scanConfigBeans; new ones
                        // become type 8 and go into subDevIds so removeSubDevices can undo them.
                        if (devResp != null && !TextUtils.isEmpty(devResp.getDevId()) && !hasConfigBean(devResp.getDevId())) {
                            DeviceScanConfigBean configBean = new DeviceScanConfigBean();
                            configBean.setDeviceType(8);
                            configBean.setDeviceConfigId(devResp.getDevId());
                            configBean.setDeviceConfigName(devResp.getName());
                            configBean.setDeviceConfigIcon(devResp.getIconUrl());
                            configBean.setDeviceBean(devResp);
                            scanConfigBeans.add(configBean);
                            postScanResult(configBean);
                            subDevIds.add(devResp.getDevId());
                        }
                    }

                    @Override
                    public void onStep(String step, Object data) {

                    }
                });
        subDevActivator = TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator().newSubDevActivator(activatorBuilder);
        subDevActivator.start();
        subDevActivating = true;
    }

    /**
     * Starts both token-based activators once; the flag is set even when neither found devices to
     * use, so later calls do nothing until stopAll resets it.
     */
    public void startTuyaActivators() {
        if (autoConfigStarted) {
            return;
        }
        startAutoConfigActivator();
        startGatewayRouterActivator();
        autoConfigStarted = true;
    }

    /**
     * ble 搜索
     */
    @SuppressLint("JavaChineseString")
    public void startBleScan() {
        // Looked up on every call; a null lookup or a scan already running returns without
        // scanning.
        bleConfigService = (BleConfigService) ServiceLocator.findService(BleConfigService.class.getName());
        if (bleConfigService == null || bleScanning) {
            return;
        }
        bleConfigService.startLeScan(firstLeScan, new OnScanListener() {
            @Override
            public void onScanStart() {
            }

            @Override
            public synchronized void onNewDevice(ScanDeviceBean deviceBean) {
                if (deviceBean == null) {
                    return;
                }
                // Devices already shown, matched by scan id, are dropped.
                if (hasConfigBean(deviceBean.getId())) {
                    return;
                }
                DeviceScanConfigBean configBean = new DeviceScanConfigBean();
                configBean.setDeviceConfigId(deviceBean.getId());
                configBean.setDeviceConfigName(deviceBean.getName());
                // Single-BLE devices become type 2 for the single config type and type 6
                // otherwise; an advertised name equal to "null" in any case is shown as "Device".
                if (deviceBean.getProviderName().equals(BleConfigType.PROVIDER_SINGLE_BLE.getType())){
                    if (TextUtils.equals(deviceBean.getConfigType(), BleConfigType.CONFIG_TYPE_SINGLE.getType())){
                        configBean.setDeviceType(2);
                    } else {
                        configBean.setDeviceType(6);
                    }
                    if (TextUtils.equals("NULL", configBean.getDeviceConfigName().toUpperCase())){
                        configBean.setDeviceConfigName("Device");
                    }
                    // Added to the list before the network lookup so repeat advertisements are
                    // dropped while fetchGwInfo is pending; fetchGwInfo does the posting.
                    scanConfigBeans.add(configBean);
                    fetchGwInfo(configBean, deviceBean.getProductId());
                } else if (deviceBean.getProviderName().equals(BleConfigType.PROVIDER_MESH.getType())) {
                    // A single-config mesh device becomes type 4 with its advertisement data as
                    // the only list item.
                    if (deviceBean.getConfigType().equals(BleConfigType.CONFIG_TYPE_SINGLE.getType())){
                        ArrayList<String> data = new ArrayList<>();
                        data.add(deviceBean.getData());
                        configBean.setDeviceType(4);
                        configBean.setData(data);
                        scanConfigBeans.add(configBean);
                        fetchGwInfo(configBean, deviceBean.getProductId());
                    } else if (deviceBean.getConfigType().startsWith(BleConfigType.CONFIG_TYPE_TOGETHER.getType())) {
                        // Grouped mesh devices without a product id are ignored.
                        if (TextUtils.isEmpty(deviceBean.getProductId())) {
                            return;
                        }
                        DeviceScanConfigBean pendingBean;
                        if (deviceBean.getConfigType().equals(BleConfigType.CONFIG_TYPE_TOGETHER.getType())){
                            pendingBean = findPendingMeshBean();
                        } else {
                            pendingBean = findPendingSigMeshBean();
                        }
                        // The group key is the pending group's id when a pending bean exists,
                        // otherwise this device's own id.
                        String items = deviceBean.getId();
                        if (pendingBean != null) {
                            items = pendingBean.getDeviceConfigId();
                        }
                        // Known group: the device is merged into it rather than shown as a new
                        // bubble.
                        if (meshNameMap.containsKey(items)) {
                            String name = meshNameMap.get(items);
                            if (TextUtils.isEmpty(name)) {
                                name = deviceBean.getName();
                            }
                            if (pendingBean != null) {
                                configBean = pendingBean;
                            }
                            // Determine whether mac address repeat
                            if (isMacInDeviceData(configBean, deviceBean)) {
                                return;
                            }
                            // Appends this device's data and renames the group with its count.
                            // Example: group "Lamp" holding one entry gets a second, and the name
                            // is built from "Lamp" and 2, then pushed through updateDeviceName.
                            configBean.getData().add(deviceBean.getData());
                            String knowMeshName = context4.getString(R.string.bleconfig_scan_know_mesh_tip_android, name, configBean.getData().size());
                            configBean.setDeviceConfigName(knowMeshName);
                            updateDeviceName(configBean.getDeviceConfigId(), knowMeshName);
                        } else {
                            // Unknown group: this device starts it, and its id and name go into
                            // meshNameMap so later matches merge.
                            scanConfigBeans.add(configBean);
                            ArrayList<String> data = new ArrayList<>();
                            data.add(deviceBean.getData());
                            configBean.setData(data);
                            configBean.setDeviceConfigName(deviceBean.getName());
                            meshNameMap.put(configBean.getDeviceConfigId(), configBean.getDeviceConfigName());
                            // The exact together type becomes type 5 and waits for the product
                            // lookup; other variants become type 7 and are shown at once under
                            // their advertised name.
                            if (deviceBean.getConfigType().equals(BleConfigType.CONFIG_TYPE_TOGETHER.getType())){
                                configBean.setDeviceType(5);
                                fetchGwInfo(configBean, deviceBean.getProductId());
                            } else {
                                configBean.setDeviceType(7);
                                postScanResult(configBean);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScanStop() {

            }

            @Override
            public void onScanOver() {

            }
        });
        // Flags are set only after startLeScan returns, then a timer ends the scan later.
        bleScanning = true;
        firstLeScan = false;
        scheduleBleScanStop();
    }

    /**
     * Parses each stored data string as a SearchDeviceBean and compares its MAC with the scan id;
     * blank entries are skipped, and any parse error returns false, which lets the device be
     * appended.
     */
    private boolean isMacInDeviceData(DeviceScanConfigBean configBean, ScanDeviceBean deviceBean) {
        boolean existed = false;
        try {
            for (String data : configBean.getData()) {
                if (!TextUtils.isEmpty(data)) {
                    SearchDeviceBean searchDeviceBean = JSONObject.parseObject(data, SearchDeviceBean.class);
                    if (TextUtils.equals(searchDeviceBean.getMacAdress(), deviceBean.getId())) {
                        existed = true;
                        break;
                    }
                }
            }
            return existed;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Looks up display info for one product id and posts the bean exactly once, on failure as well
     * as success, so a failed lookup still shows the device under its scanned name.
     */
    private void fetchGwInfo(final DeviceScanConfigBean configBean, String productId) {
        List<String> pids = new ArrayList<>();
        pids.add(productId);
        DeviceTypeBusiness business = new DeviceTypeBusiness();
        business.fetchProductGwInfo(pids, new Business.ResultListener<Map<String, GwInfoBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Map<String, GwInfoBean> data, String errorMsg) {
                postScanResult(configBean);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Map<String, GwInfoBean> data, String errorMsg) {
                if (data != null) {
                    // Only the first non-null entry is used because of the break; blank names or
                    // icons leave the scanned values in place.
                    for (String key : data.keySet()) {
                        GwInfoBean gwBean = data.get(key);
                        if (gwBean == null) {
                            continue;
                        }
                        String icon = gwBean.getIcon();
                        String name = gwBean.getName();
                        if (!TextUtils.isEmpty(name)) {
                            configBean.setDeviceConfigName(name);
                        }
                        if (!TextUtils.isEmpty(icon)) {
                            configBean.setDeviceConfigIcon(icon);
                        }
                        // For type 5 groups the map gets the looked-up name, so the count names
                        // built when later members merge use it.
                        if (configBean.getDeviceType() == 5) {
                            meshNameMap.put(configBean.getDeviceConfigId(), configBean.getDeviceConfigName());
                        }
                        break;
                    }
                }
                postScanResult(configBean);
            }
        });
    }

    /**
     * 停止BLE搜索
     */
    public void stopBleScan() {
        // The scanning flag is cleared only when a service was found, which is also the only case
        // in which startBleScan could have set it.
        if (bleConfigService != null) {
            bleConfigService.stopLeScan();
            bleScanning = false;
        }
    }

    private void stopGwListening() {
        if (deviceTypeModel != null){
            deviceTypeModel.stopGatewaySearch();
        }
        // Cleared even when there is no model, so the next startListenGw can run.
        gwListening = false;
    }

    /**
     * 停止子设备入网
     */
    private void stopSubDevActivator() {
        if (subDevActivator != null) {
            subDevActivator.stop();
        }
        // The flag is cleared even with no activator, letting startSubDevActivator start cleanly.
        subDevActivating = false;
    }

    /**
     * 停止自动配网和网关配网
     */
    private void stopAutoConfigActivators() {
        if (autoConfigActivator != null) {
            autoConfigActivator.stop();
        }
        if (gatewayRouterActivator != null) {
            gatewayRouterActivator.stop();
        }
        // Resetting this flag is what lets startTuyaActivators run again.
        autoConfigStarted = false;
    }

    /**
     * 停止ez 配网
     */
    private void stopEzWifiActivator() {
        if (ezWifiActivator != null) {
            ezWifiActivator.stop();
        }
        ezWifiActivating = false;
    }

    /**
     * Stops every producer; none of these calls depends on another, and each is safe to repeat
     * because each checks for null or only resets a flag.
     */
    public void stopAll() {
        stopGwListening();
        stopBleScan();
        stopAutoConfigActivators();
        stopSubDevActivator();
        stopEzWifiActivator();
    }

    /**
     * 120秒后停止当前ble搜索
     */
    private void scheduleBleScanStop() {
        // The no-argument Handler binds to the calling thread's looper, so startBleScan must be
        // called on a thread with a looper such as the main thread; the delay is 2 * 60 * 1000 =
        // 120000 ms.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        if (bleScanning) {
                            stopBleScan();
                        }
                    }
                },
                2 * 60 * 1000);
    }


    /**
     * Producers are stopped before the thread quits; messages still queued on the handler thread
     * are dropped by quit.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopAll();
        handlerThread.quit();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Code 103 asks the model for gateway info; 107 and 108 reload gateways from the model's
        // list.
        switch (msg.what) {
            case 103:
                deviceTypeModel.requestGwInfos();
                break;
            case 104:
                Result result = (Result) msg.obj;
                break;
            case 107:
            case 108:
                loadGwDevices();
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Builds a type 3 bean for each gateway not yet shown, keyed by id joined to name, so id "12"
     * and name "Hub" give "12Hub"; repeats are detected by the nested gateway id instead.
     */
    private void loadGwDevices() {
        gwInfoList = deviceTypeModel.getGwInfoList();
        if (gwInfoList.size() <= 0){
            return;
        }
        for (GwInfoBean info: gwInfoList) {
            if (!containsGwId(info.getHgwBean().getGwId())) {
                DeviceScanConfigBean configBean = new DeviceScanConfigBean();
                configBean.setDeviceType(3);
                configBean.setDeviceConfigId(info.getId() + info.getName());
                configBean.setDeviceConfigName(info.getName());
                configBean.setDeviceConfigIcon(info.getIcon());
                configBean.setGwInfoBean(info);
                scanConfigBeans.add(configBean);
                postScanResult(configBean);
            }
        }
    }

    /**
     * Only type 3 beans with a full gateway chain are compared; an empty or null list gives false.
     */
    private boolean containsGwId(String gwId) {
        if (scanConfigBeans != null && scanConfigBeans.size() > 0) {
            for (DeviceScanConfigBean canConfigBean : scanConfigBeans) {
                if (canConfigBean.getDeviceType() == 3 && canConfigBean.getGwInfoBean() != null
                        && canConfigBean.getGwInfoBean().getHgwBean() != null
                        && TextUtils.equals(canConfigBean.getGwInfoBean().getHgwBean().getGwId(), gwId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Rebuilds the id list on every call and returns true only when the current home has at least
     * one online device with attribute bit 8 set.
     */
    private boolean loadGatewayRouterIds() {
        gatewayRouterDevIds = new ArrayList<>();
        // A home id of -1 leaves the list empty and returns false.
        long homeId = ((AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName())).getCurrentHomeId();
        if (homeId != -1) {
            List<DeviceBean> list = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
            if (list != null && list.size() > 0) {
                for (DeviceBean deviceBean : list) {
                    if ((deviceBean.getDevAttribute() & 8L) > 0 && deviceBean.getIsOnline()) {
                        gatewayRouterDevIds.add(deviceBean.getDevId());
                    }
                }
                if (!gatewayRouterDevIds.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same as loadGatewayRouterIds but selects online devices with attribute bit 1; the list it
     * fills is what startAutoConfigActivator hands to the builder.
     */
    private boolean loadAutoConfigIds() {
        autoConfigDevIds = new ArrayList<>();
        long homeId = ((AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName())).getCurrentHomeId();
        if (homeId != -1) {
            List<DeviceBean> list = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
            if (list != null && list.size() > 0) {
                for (DeviceBean deviceBean : list) {
                    if ((deviceBean.getDevAttribute() & 1L) > 0 && deviceBean.getIsOnline()) {
                        autoConfigDevIds.add(deviceBean.getDevId());
                    }
                }
                if (!autoConfigDevIds.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 网关配网
     */
    private void startGatewayRouterActivator() {
        // Nothing starts without matching devices; the activator is built only once a token
        // arrives, and token failures are only logged.
        if (loadGatewayRouterIds()) {
            TuyaHomeSdk.getActivatorInstance().getActivatorToken(new ITuyaActivatorCreateToken() {
                @Override
                public void onSuccess(String token) {
                    gatewayRouterActivator = TuyaHomeSdk.getActivatorInstance().newGatewayRouterDevActivator(
                            new TuyaAutoConfigActivatorBuilder()
                                    .setContext(context4)
                                    .setDevIds(gatewayRouterDevIds)
                                    .setToken(token)
                                    .setListener(new ITuyaSmartActivatorListener() {
                                        @Override
                                        public void onError(String errorCode, String errorMsg) {
                                            L.d("active error:  ", errorCode + errorMsg);
                                        }

                                        @Override
                                        public void onActiveSuccess(DeviceBean devResp) {
                                            if (devResp != null && !TextUtils.isEmpty(devResp.getDevId()) && !hasConfigBean(devResp.getDevId())) {
                                                DeviceScanConfigBean configBean = new DeviceScanConfigBean();
                                                configBean.setDeviceConfigId(devResp.getDevId());
                                                configBean.setDeviceConfigName(devResp.getName());
                                                configBean.setDeviceConfigIcon(devResp.getIconUrl());
                                                configBean.setDeviceBean(devResp);
                                                // ZigBee sub-devices become type 8 and are tracked
                                                // in subDevIds for later removal; everything else
                                                // becomes type 1.
                                                if (devResp.isZigBeeSubDev()){
                                                    configBean.setDeviceType(8);
                                                    subDevIds.add(devResp.getDevId());
                                                } else {
                                                    configBean.setDeviceType(1);
                                                }
                                                scanConfigBeans.add(configBean);
                                                postScanResult(configBean);
                                            }
                                        }

                                        @Override
                                        public void onStep(String step, Object data) {

                                        }
                                    }));
                    gatewayRouterActivator.start();
                }

                @Override
                public void onFailure(String s, String s1) {
                    L.d("get token error:  ", s + s1);
                }
            });
        }
    }

    /**
     * ez 配网
     */
    public void startEzWifiConfig(String ssid, String password) {
        // Repeat calls are ignored while an EZ activation runs; ssid and password are kept for
        // saveWifiConfig, which runs after a success.
        if (ezWifiActivating) {
            return;
        }
        this.ssid = ssid;
        this.password = password;
        ezWifiActivator = TuyaHomeSdk.getActivatorInstance().newEZWifiConfigDevActivator(
                new ActivatorBuilder().setSsid(ssid)
                        .setContext(context4)
                        .setPassword(password).setTimeOut(120)
                        .setListener(new ITuyaSmartActivatorListener() {
                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                L.d("active error:  ", errorCode + errorMsg);
                            }

                            @Override
                            public void onActiveSuccess(DeviceBean devResp) {
                                if (devResp != null && !TextUtils.isEmpty(devResp.getDevId())) {
                                    if (!hasConfigBean(devResp.getDevId())){
                                        DeviceScanConfigBean configBean = new DeviceScanConfigBean();
                                        configBean.setDeviceType(1);
                                        configBean.setDeviceConfigId(devResp.getDevId());
                                        configBean.setDeviceConfigName(devResp.getName());
                                        configBean.setDeviceConfigIcon(devResp.getIconUrl());
                                        configBean.setDeviceBean(devResp);
                                        scanConfigBeans.add(configBean);
                                        postScanResult(configBean);
                                    }
                                    // Runs for every success with an id, even when the device was
                                    // already shown, so the credentials are saved at least once.
                                    saveWifiConfig();
                                }
                            }

                            @Override
                            public void onStep(String step, Object data) {

                            }
                        }));
        ezWifiActivator.start();
        ezWifiActivating = true;
    }

    /**
     * With a non-empty ssid, writes ssid and encrypted password as JSON to the cache file and also
     * stores the encrypted password under a key built from the ssid; an empty ssid saves nothing.
     */
    private void saveWifiConfig() {
        if (!TextUtils.isEmpty(ssid)) {
            Map<String, String> info = new HashMap<>();
            info.put("wifiSsid", ssid);
            info.put("wifiPass", PasswordCipher.encryptStored(password));
            File file = new File(PathUtils.getCacheDirPath());
            file.mkdirs();
            // If the write fails, the cache directory path is deleted.
            if (!FileUtils2.writeFile(JSON.toJSONBytes(info), PathUtils.getCacheFile(context4, "ez_wifi_config_info").getPath())) {
                FileUtils2.deleteFile(file);
            }
            StorageHelper.setStringValue("TY_WIFI_PASSWD" + ssid, PasswordCipher.encryptStored(password));
        }
    }

    /**
     * auto 配网
     */
    private void startAutoConfigActivator() {
        // Mirrors startGatewayRouterActivator using the bit-1 device list; errors from the
        // activator and token failures are both ignored.
        if (loadAutoConfigIds()) {
            TuyaHomeSdk.getActivatorInstance().getActivatorToken(new ITuyaActivatorCreateToken() {
                @Override
                public void onSuccess(String token) {
                    autoConfigActivator = TuyaHomeSdk.getActivatorInstance().newAutoConfigDevActivator(
                            new TuyaAutoConfigActivatorBuilder()
                                    .setContext(context4)
                                    .setDevIds(autoConfigDevIds)
                                    .setToken(token)
                                    .setListener(new ITuyaSmartActivatorListener() {
                                        @Override
                                        public void onError(String errorCode, String errorMsg) {

                                        }

                                        @Override
                                        public void onActiveSuccess(DeviceBean devResp) {
                                            if (devResp != null && !TextUtils.isEmpty(devResp.getDevId()) &&!hasConfigBean(devResp.getDevId())) {
                                                DeviceScanConfigBean configBean = new DeviceScanConfigBean();
                                                configBean.setDeviceType(1);
                                                configBean.setDeviceConfigId(devResp.getDevId());
                                                configBean.setDeviceConfigName(devResp.getName());
                                                configBean.setDeviceConfigIcon(devResp.getIconUrl());
                                                configBean.setDeviceBean(devResp);
                                                scanConfigBeans.add(configBean);
                                                postScanResult(configBean);
                                            }
                                        }

                                        @Override
                                        public void onStep(String step, Object data) {

                                        }
                                    }));
                    autoConfigActivator.start();
                }

                @Override
                public void onFailure(String s, String s1) {

                }
            });
        }
    }

    public boolean isBluetoothReady() {
        // Only state 1 counts as not ready. Example: state -1 (unsupported) or 0 (no context)
        // leaves the flag true, while state 1 sets it false.
        if (getBluetoothState() == 1){
            wifiReady = false;
        } else {
            wifiReady = true;
        }
        return wifiReady;
    }

    /**
     * Refreshes both cached flags, which isGpsReady, isLocationPermissionGranted and
     * checkLocationPermissions later read, so call this first to get current values.
     */
    public boolean isLocationReady() {
        if (!isGpsEnabled()) {
            gpsEnabled = false;
        } else {
            gpsEnabled = true;
        }
        if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            locationPermissionGranted = false;
        } else {
            locationPermissionGranted = true;
        }
        return gpsEnabled && locationPermissionGranted;
    }

    public boolean hasPermission(String permission) {
        // Below Android 6.0 permissions are granted at install, so this returns true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = context4.getPackageManager().getPackageInfo(context4.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        boolean result = false;
        // If the package lookup failed, targetSdkVersion stays 0 and the PermissionChecker path is
        // used.
        if (targetSdkVersion >= Build.VERSION_CODES.M) {
            // targetSdkVersion >= 23, use new Api do check
            result = ContextCompat.checkSelfPermission(context4, permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            result = PermissionChecker.checkSelfPermission(context4, permission) == PermissionChecker.PERMISSION_GRANTED;
        }
        return result;
    }

    public boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) context4.getSystemService(Context.LOCATION_SERVICE);
        // Checks only the GPS provider; network location alone counts as disabled.
        boolean enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return enabled;
    }

    public void showLocationSetupDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context4, context4.getString(com.tuya.smart.tuyaconfig.R.string.ty_simple_confirm_title),
                context4.getString(com.tuya.smart.tuyaconfig.R.string.ty_notify_location_setup),
                context4.getString(com.tuya.smart.tuyaconfig.R.string.setup),
                context4.getString(com.tuya.smart.tuyaconfig.R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Request code 221 marks the return from location settings.
                        ActivityNavigator.startActivityForResult((Activity) context4, intent, 221, 0, false);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    public void requestLocationPermission() {
        // Asked through the fragment, so the result arrives there under request code 222.
        fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                222);
    }

    @SuppressLint("JavaChineseString")
    public void showPermissionSettingsDialog() {
        // The dialog appears only when the system says no rationale is needed, the case after the
        // user has chosen not to be asked again or before any request; otherwise nothing happens.
        if (!fragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context4, context4.getString(com.tuya.smart.tuyaconfig.R.string.ty_simple_confirm_title),
                    context4.getString(com.tuya.smart.tuyaconfig.R.string.wifi_to_reopen_permission_location),
                    context4.getString(com.tuya.smart.tuyaconfig.R.string.setup),
                    context4.getString(com.tuya.smart.tuyaconfig.R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package",
                                    context4.getApplicationContext().getPackageName(), null));
                            // Reuses request code 222, so a return from app settings and a
                            // permission result share one code.
                            ActivityNavigator.startActivityForResult((Activity) context4, intent, 222, 0, false);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        }
    }

    public void requestEnableBluetooth() {
        Intent intent1 = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Request code 223 marks the Bluetooth enable result.
        ActivityNavigator.startActivityForResult((Activity) context4, intent1, 223, 0, false);
    }

    public void checkLocationPermissions() {
        // Reads the cached flags rather than checking again; GPS comes first, so the permission is
        // requested only once GPS is reported on.
        if (!isGpsReady()) {
            showLocationSetupDialog();
        } else if (!isLocationPermissionGranted()) {
            requestLocationPermission();
        }
    }

    /**
     * 0：无上下文，-1：不支持，1：未开启，2：已开启
     */
    public int getBluetoothState() {
        // The null-context check runs first, so 0 can be returned before any Bluetooth query.
        int netWorkState = 0;
        if (context4 == null) {
            return netWorkState;
        }
        if (!BluetoothUtils.isBluetoothLeSupported(context4)) {
            netWorkState = -1;
        } else if (BluetoothUtils.isBluetoothEnabled()) {
            netWorkState = 2;
        } else {
            netWorkState = 1;
        }
        return netWorkState;
    }

    public boolean isGpsReady() {
        // Returns the cached value from isLocationReady or setGpsEnabled.
        return gpsEnabled;
    }

    public boolean isLocationPermissionGranted() {
        return locationPermissionGranted;
    }

    /**
     * Setters let the screen store results from activity or permission callbacks without a fresh
     * check.
     */
    public void setBluetoothReady(boolean wifiReady) {
        this.wifiReady = wifiReady;
    }

    public void setGpsEnabled(boolean gpsEnabled) {
        this.gpsEnabled = gpsEnabled;
    }

    public void setLocationPermissionGranted(boolean locationPermissionGranted) {
        this.locationPermissionGranted = locationPermissionGranted;
    }

    public void showNoWifiDialog(){
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context4, context4.getString(com.tuya.smart.tuyaconfig.R.string.ty_simple_confirm_title),
                context4.getString(com.tuya.smart.tuyaconfig.R.string.ty_ez_current_no_wifi),
                context4.getString(com.tuya.smart.tuyaconfig.R.string.ty_ap_connect_go),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Confirming hands control to the view to pick another Wi-Fi network.
                        view5.useOtherWifi();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    public boolean isWifiDisabled() {
        WifiManager wifiManager = (WifiManager) context4.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing Wi-Fi manager gives false, so only a known disabled state returns true.
        return wifiManager != null && !wifiManager.isWifiEnabled();
    }

    public boolean isWifiNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context4.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when the active network is Wi-Fi; no active network gives false.
        if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    public void registerConnectivityReceiver() {
        try {
            // Exceptions are printed and swallowed, so a failed registration goes unnoticed by
            // callers.
            context4.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregisterConnectivityReceiver() {
        try {
            if (connectivityReceiver != null) {
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // which is caught here; one call removes this receiver for both the connectivity
                // and Bluetooth filters.
                context4.unregisterReceiver(connectivityReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerBluetoothReceiver() {
        try {
            // Registers the same receiver object with a Bluetooth filter; onReceive tells the two
            // apart by action.
            context4.registerReceiver(connectivityReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra defaults to 0; turning-on and turning-off states fall
                    // through without a view update.
                    final int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_OFF:
                            notifyBluetoothState(false);
                            break;
                        case BluetoothAdapter.STATE_ON:
                            notifyBluetoothState(true);
                            break;
                    }
                    break;
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    // Any connectivity change refreshes the Wi-Fi view.
                    onWifiStateChanged();
                    break;
            }

        }
    };

    private void onWifiStateChanged() {
        // The helper is refreshed before its state is read so the value reflects this broadcast.
        WifiStateHelper.refresh(context4);
        final int wifiState = WifiStateHelper.getState();
        ((Activity)context4).runOnUiThread(new Runnable() {
            public void run() {
                if (view5 != null) {
                    // Only state 1 shows Wi-Fi as open; every other state shows it closed.
                    if (wifiState == 1) {
                        view5.updateWifiOpenView(true);
                    } else {
                        view5.updateWifiOpenView(false);
                    }
                }
            }
        });
    }

    private void notifyBluetoothState(final boolean enable) {
        ((Activity)context4).runOnUiThread(new Runnable() {
            // Marshalled to the UI thread and skipped if the view is gone.
            public void run() {
                if (view5 != null) {
                    view5.updateBlueOpenView(enable);
                }
            }
        });
    }

    /**
     * Asks for removal of each tracked sub-device still known to the SDK; results are ignored and
     * subDevIds is not cleared, so a second call asks again.
     */
    public void removeSubDevices() {
        if (subDevIds != null && subDevIds.size() > 0){
            for (String devId: subDevIds) {
                DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (bean == null) {
                    continue;
                }
                ITuyaDevice mDevice = null;
                // Bluetooth devices are reached through the single-BLE service and skipped when it
                // is unavailable; others get a plain device instance.
                if (bean.isBluetooth()){
                    SingleBleService bleService = (SingleBleService) ServiceLocator.findService(SingleBleService.class.getName());
                    if (bleService == null) {
                        continue;
                    }
                    mDevice = (ITuyaDevice) bleService.getTuyaBleDevice(devId);
                } else {
                    mDevice = TuyaHomeSdk.newDeviceInstance(devId);
                }
                if (mDevice != null) {
                    mDevice.removeDevice(new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {

                        }

                        @Override
                        public void onSuccess() {

                        }
                    });
                }
            }
        }
    }

    /**
     * Fetches the common service config and opens one of its URLs in the web route, picked by the
     * type key.
     */
    public void openCommonWebPage(final String type) {
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean commonConfigBean) {
                // An unknown or empty type, or a null config, leaves the URL empty and nothing
                // opens.
                String uri = "";
                if (commonConfigBean != null && !TextUtils.isEmpty(type)){
                    if (TextUtils.equals("ty_activator_common_method", type)){
                        uri = commonConfigBean.getMethod_url();
                    } else if (TextUtils.equals("ty_activator_search_wifi_devices", type)){
                        uri = commonConfigBean.getWifi_device_url();
                    } else if (TextUtils.equals("ty_activator_search_failure_help", type)){
                        uri = commonConfigBean.getSearch_failure_url();
                    }
                    if (!TextUtils.isEmpty(uri)){
                        Bundle bundle = new Bundle();
                        bundle.putString("Uri", uri);
                        UrlRouter.execute(UrlRouter.makeBuilder(context4, "tuyaweb", bundle));
                    }
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                // Failures are only logged; no page opens.
                L.d("xxxxxxxx", errorCode + error);
            }
        });

    }

}
