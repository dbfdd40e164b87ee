/*
 * Drives one BLE device through connect, service discovery, notification setup, cloud registration
 * and activation, and firmware upgrade. Each step posts a numbered message to mainHandler, and
 * handleMessage dispatches the next step on the main looper. Subclasses supply the device-info,
 * activation, config-success, upgrade and notify-parsing steps through the abstract hooks, which
 * are reached through onStateChanged. The shared state is status (0 at first, 1 while connecting,
 * 2 after config success, 3 after an error or disconnect), the upgrading flag, pairInfo, and
 * serviceFlags from discovery. The setup method a(String, ...) must run before c(), because it
 * fills in the address and registers the connect status listener.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadRssiResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ble.api.BleRssiListener;
import com.tuya.smart.ble.bean.BLEActiveBean;
import com.tuya.smart.ble.bean.BLEDpResponseBean;
import com.tuya.smart.ble.bean.BLERegisterBean;
import com.tuya.smart.bluetooth.bean.PairBean;
import com.tuya.smart.bluetooth.connect.IConnectController;
import com.tuya.smart.bluetooth.response.OnBleConfigListener;
import com.tuya.smart.bluetooth.response.OnBleNotifyListener;
import com.tuya.smart.bluetooth.response.OnBleUpgradeListener;
import com.tuya.smart.bluetooth.sender.IWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Handler.Callback is implemented because mainHandler is built with this as its callback, so each
 * posted message reaches handleMessage. The two IWriter write methods send frames and report each
 * write result to the state machine.
 */
@TargetApi(18)
public abstract class BleDeviceController implements Handler.Callback, IConnectController, IWriter {

    /**
     * Copy-on-write lists let listeners be added or removed from any thread while a notification
     * loop is running. The add methods skip null and duplicate listeners.
     */
    private final List<OnBleConfigListener> configListeners = new CopyOnWriteArrayList<>();
    private final List<OnBleNotifyListener> notifyListeners = new CopyOnWriteArrayList<>();
    /**
     * Built on the main looper, so every step posted here, including codes posted from Bluetooth
     * and network callbacks, runs in order on the UI thread.
     */
    protected SafeHandler mainHandler = new SafeHandler(Looper.getMainLooper(), this);
    /**
     * Set when connectToGatt starts. The connect-over, config-success and config-error log lines
     * subtract it to report elapsed milliseconds.
     */
    long connectStartTime = 0;
    /**
     * True from message 301 until upgradeSuccess2 or upgradeFail2 runs. While it is true, a
     * reported disconnect also fails the upgrade.
     */
    private AtomicBoolean upgrading = new AtomicBoolean(false);
    /**
     * Set to 1 in connectToGatt, 2 in notifyConfigSuccess, and 3 in notifyConfigError and
     * notifyDisconnect2. Its starting value is 0.
     */
    private AtomicInteger status = new AtomicInteger(0);
    private OnBleUpgradeListener upgradeListener;
    /**
     * True only between the connect call and its response. While it is true, a status-32 callback
     * is not passed on, so drops during the connect attempt never reach the listeners.
     */
    private boolean connecting = false;

    /**
     * Registered for the device address in the setup method a(String, ...) and removed in
     * disconnect2.
     */
    private final BleConnectStatusListener connectStatusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String address, int mStatus) {
            L.d("tyble_AbsController", "onConnectStatusChanged mac " + address + " mStatus " + mStatus + ", isConnect = " + connecting + ", mStatus = " + status.get() + ", this " + this);
            logInfo("onConnectStatusChanged mac " + address + " mStatus " + mStatus + ", isConnect = " + connecting + ", mStatus = " + status.get() + ", this " + this);
            BleLogger.INSTANCE.info("_order_schedule_",
                    "[connect status]uid =" + pairInfo.uuid + ",mac=" + pairInfo.address
                            + ",time =" + TimestampFormatter.formatNow()
                            + ",status = [" + (mStatus == 16 ? "success" : "error") + "]");
            // 32: disconnected
            if (mStatus == 32) {
                // The disconnect is reported only when no connect is in flight and status is not
                // already 3. Status 3 means listeners were already told, through notifyConfigError
                // or an earlier disconnect.
                if (!connecting && status.get() != 3) {
                    notifyDisconnect2();
                }
            }
        }
    };
    /**
     * Bit mask filled by discoverServices: 0x1 for the notify characteristic, 0x2 for write, 0x4
     * for the optional one, and 0x8 for the secondary notify one. For example, notify, write and
     * secondary give 0x0B. That passes the 0x03 check and later enables the secondary
     * subscription.
     */
    private int serviceFlags = 0;
    /**
     * Queue for outgoing BleSendTask objects. It is started in the constructor and fed by
     * submitTask. It is told of connect responses and write results, and it is switched between
     * NORMAL and BLOCK mode around an upgrade.
     */
    private BleStateMachine stateMachine = new BleStateMachine(this);
    /**
     * Result of the second subscription. Code 0 posts 205, which starts the device-info step. Any
     * other code posts 203, which disconnects with an error.
     */
    private BleNotifyResponse secondaryNotifyResponse = new BleNotifyResponse() {
        @Override
        public void onNotify(UUID service, UUID character, byte[] value) {
            onCharacteristicNotify(service, character, value);
        }

        @Override
        public void onResponse(int code) {
            if (code == 0) {
                mainHandler.sendEmptyMessage(205);
            } else {
                mainHandler.sendEmptyMessage(203);
            }
        }
    };
    /**
     * Code 0 posts 204, so the secondary subscription is made only after this primary one
     * succeeds. Any other code posts 203. Both subscriptions forward every value to
     * onCharacteristicNotify.
     */
    private BleNotifyResponse primaryNotifyResponse = new BleNotifyResponse() {
        @Override
        public void onNotify(UUID service, UUID character, byte[] value) {
            onCharacteristicNotify(service, character, value);
        }

        @Override
        public void onResponse(int code) {
            if (code == 0) {
                mainHandler.sendEmptyMessage(204);
            } else {
                mainHandler.sendEmptyMessage(203);
            }
        }
    };
    /**
     * Filled by the setup method, then updated in place: registerDevice stores devId and
     * activateDevice stores loginKey.
     */
    PairBean pairInfo;
    BleApiBusiness businessApi = new BleApiBusiness();
    /**
     * Built with mainHandler. It is bound to the address and devId on config success, and h()
     * returns its dp response.
     */
    DpDataManager dpManager;

    /**
     * The field initializers run before this body, so mainHandler already exists when it is passed
     * to DpDataManager.
     */
    BleDeviceController() {
        stateMachine.start();
        pairInfo = new PairBean();
        dpManager = new DpDataManager(mainHandler);
    }

    /**
     * Called on message 205, after both notify subscriptions have settled.
     */
    abstract void onDeviceInfoStart();

    /**
     * Called on message 106, after activation has stored the new login key.
     */
    abstract void onActiveStart();

    /**
     * Called on message 108, after the config listeners have heard of success and the firmware
     * info request has been sent.
     */
    abstract void onConfigSuccess();

    /**
     * Called on message 301, after the 30-second upgrade timeout is armed, upgrading is set, and
     * the queue is switched to BLOCK.
     */
    abstract void onUpgradeBlock();

    /**
     * Receives every value from both the primary and the secondary notify subscription.
     */
    abstract void onCharacteristicNotify(UUID serviceUUID, UUID characterUUID, byte[] value);

    /**
     * Its result is passed as the progress value to the upgrade listener each time message 306
     * arrives.
     */
    abstract int getUpgradeErrorCode();

    /**
     * The listener is stored before 301 is posted, so the progress, success and failure callbacks
     * of this upgrade can reach it.
     */
    void setUpgradeListener(OnBleUpgradeListener listener) {
        upgradeListener = listener;
        mainHandler.sendEmptyMessage(301);
    }

    /**
     * A listener that is already in the list is not added again, so it is called once per event.
     */
    @Override
    public void a(OnBleConfigListener listener) {
        if (listener != null && !configListeners.contains(listener)) {
            configListeners.add(listener);
        }
    }

    @Override
    public void a(OnBleNotifyListener listener) {
        if (listener != null && !notifyListeners.contains(listener)) {
            notifyListeners.add(listener);
        }
    }

    @Override
    public void b(OnBleNotifyListener listener) {
        if (listener != null) {
            notifyListeners.remove(listener);
        }
    }

    /**
     * Must run before c(), because it supplies the address that c() checks and registers the
     * status listener. A null or empty devId marks the device as unpaired.
     */
    @Override
    public void a(String address, int version, String loginKey, String devId, String uuid, String productId, String devName) {
        pairInfo.address = address;
        pairInfo.version = version;
        pairInfo.loginKey = loginKey;
        pairInfo.devId = devId;
        pairInfo.isPaired = !TextUtils.isEmpty(pairInfo.devId);
        pairInfo.uuid = uuid;
        pairInfo.productId = productId;
        pairInfo.devName = devName;
        BluetoothClientHolder.getInstance().getClient().registerConnectStatusListener(pairInfo.address, connectStatusListener);
    }

    @Override
    public String a() {
        return pairInfo.devId;
    }

    @Override
    public int b() {
        return pairInfo.version;
    }

    /**
     * 连接设备
     */
    @Override
    public void c() {
        L.d("tyble_AbsController", "connectDevice() called " + this + ",address = " + pairInfo.address);
        logInfo("connectDevice() called " + this + ",address = " + pairInfo.address);
        // Without an address nothing is attempted, and the call returns silently.
        if (TextUtils.isEmpty(pairInfo.address)) {
            L.e("tyble_AbsController", "checkAddress: address is null,");
            return;
        }
        // Status 1 means a connect is already running, so a second call does nothing.
        if (status.get() == 1) {
            L.e("tyble_AbsController", "connectDevice: already for STATUS_CONFIG_ING");
            return;
        }
        // Status 2 means the device is already configured, so listeners get a new success callback
        // instead of a reconnect. Status 0 or 3 falls through to a new connection.
        if (status.get() == 2) {
            L.i("tyble_AbsController", "connectDevice: STATUS_CONFIG_CONNECT_SUCCESS");
            notifyConfigSuccess();
            return;
        }
        connectToGatt();
    }

    @Override
    public boolean d() {
        // d() is true only in status 2, and e() is true only in status 1.
        return status.get() == 2;
    }

    @Override
    public boolean e() {
        return status.get() == 1;
    }

    /**
     * A task with no service UUID gets the default write service and write characteristic. A task
     * that set its own service keeps whatever characteristic it already has.
     */
    void submitTask(BleSendTask task) {
        if (task.getServiceUuid() == null) {
            task.setServiceUuid(BleUuids.WRITE_SERVICE_UUID);
            task.setCharacteristicUuid(BleUuids.WRITE_CHARACTER_UUID);
        }
        stateMachine.addTask(task);
    }

    private void connectToGatt() {
        L.d("tyble_AbsController", "connectToGatt: ");
        logInfo("connectToGatt: ");
        // Status and connecting are set before the connect call, so a status callback that arrives
        // during the attempt is ignored.
        status.set(1);
        connecting = true;
        // The library allows 3 connect tries of 20 s each and 3 discovery tries of 3 s each.
        // Message 111, posted for 60 s later, ends the whole attempt through disconnectWithError
        // unless notifyConfigSuccess, notifyConfigError or notifyDisconnect2 removes it first.
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(3)
                .setConnectTimeout(20_000)
                .setServiceDiscoverRetry(3)
                .setServiceDiscoverTimeout(3_000)
                .build();
        // overall connect/config timeout
        mainHandler.sendEmptyMessageDelayed(111, 60_000L);
        BleLogger.INSTANCE.info("_order_schedule_", "[connect start]uid =" + pairInfo.uuid + ",mac=" + pairInfo.address + ",time=" + TimestampFormatter.formatNow());
        connectStartTime = System.currentTimeMillis();
        BluetoothClientHolder.getInstance().getClient().connect(pairInfo.address, options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                L.d("tyble_AbsController", "connect onResponse code " + code);
                BleLogger.INSTANCE.info("_order_schedule_", "[connect over]uid =" + pairInfo.uuid
                        + ",mac=" + pairInfo.address
                        + ",time=" + TimestampFormatter.formatNow()
                        + ",delta = [" + (System.currentTimeMillis() - connectStartTime)
                        + "ms], code= " + code);
                // The state machine is told and connecting is cleared whatever the code is.
                stateMachine.onConnectResponse();
                connecting = false;
                // A null profile posts 200, which handleMessage treats as an error. Otherwise the
                // discovered services are scanned.
                if (data == null) {
                    mainHandler.sendEmptyMessage(200);
                } else {
                    discoverServices(data.getServices());
                }
            }
        });
    }

    private boolean isGattConnected() {
        // Both write methods refuse to send unless the library reports connect status 2 for this
        // address.
        return BluetoothClientHolder.getInstance().getClient().getConnectStatus(pairInfo.address) == 2;
    }

    /**
     * 断开连接
     */
    public void disconnect2() {
        // Every pending message is dropped, including the timeouts. Error code 1 is then reported,
        // which sets status 3, before the link is closed and the status listener is removed, so no
        // disconnect callback follows the error report.
        mainHandler.removeCallbacksAndMessages(null);
        notifyConfigError(1, MeshStatusCodes.describeCode(1));
        BluetoothClientHolder.getInstance().getClient().disconnect(pairInfo.address);
        BluetoothClientHolder.getInstance().getClient().unregisterConnectStatusListener(pairInfo.address, connectStatusListener);
    }

    private void notifyConfigSuccess() {
        L.e("tyble_AbsController", "notifyConfigSuccess , listener size = " + configListeners.size());
        logInfo("notifyConfigSuccess , listener size = " + configListeners.size());
        BleLogger.INSTANCE.info("_order_schedule_", "[config success]uid =" + pairInfo.uuid + ",mac=" + pairInfo.address + ",time=" + TimestampFormatter.formatNow() + ",delta = [" + (System.currentTimeMillis() - connectStartTime) + "ms]");
        // Removing message 111 stops the 60-second timeout from failing an attempt that has
        // already succeeded.
        mainHandler.removeMessages(111);
        status.set(2);
        dpManager.bind(pairInfo.address, pairInfo.devId);
        synchronized (configListeners) {
            // A snapshot copy is iterated, so a listener that removes itself during its callback
            // does not affect this loop.
            List<OnBleConfigListener> listeners = new ArrayList<>(configListeners);
            for (OnBleConfigListener listener : listeners) {
                listener.a(pairInfo.devId, pairInfo.uuid, pairInfo.devName);
            }
            listeners.clear();
        }
    }

    private void notifyConfigError(int errorCode, String errorMsg) {
        L.e("tyble_AbsController", "notifyConfigError  code = " + errorCode + ", msg = " + MeshStatusCodes.describeCode(errorCode) + ", listener size = " + configListeners.size());
        // Status 3 is set here, so a status-32 callback that follows this error is not reported a
        // second time.
        mainHandler.removeMessages(111);
        logInfo("onErrorPrint() called with: code = [" + errorCode + "], disconnect address = " + pairInfo.address);
        status.set(3);
        BleLogger.INSTANCE.info("_order_schedule_",
                "[config error]uid =" + pairInfo.uuid + ",mac=" + pairInfo.address
                        + ",time=" + TimestampFormatter.formatNow()
                        + ",delta = [" + (System.currentTimeMillis() - connectStartTime) + "ms], msg= " + MeshStatusCodes.describeCode(errorCode));
        synchronized (configListeners) {
            List<OnBleConfigListener> listeners = new ArrayList<>(configListeners);
            for (OnBleConfigListener listener : listeners) {
                listener.a(pairInfo.devId, pairInfo.uuid, pairInfo.devName, String.valueOf(errorCode), errorMsg);
            }
            listeners.clear();
        }
    }

    private void notifyDisconnect2() {
        L.d("tyble_AbsController", "notifyDisconnect() called size = " + configListeners.size());
        logInfo("notifyDisconnect() called size = " + configListeners.size());
        mainHandler.removeMessages(111);
        // An upgrade that is in progress is failed before the listeners hear of the disconnect.
        if (upgrading.get()) {
            upgradeFail2();
        }
        status.set(3);
        synchronized (configListeners) {
            List<OnBleConfigListener> listeners = new ArrayList<>(configListeners);
            for (OnBleConfigListener listener : listeners) {
                // The last argument false is what separates this disconnect callback from the
                // success and error overloads.
                listener.a(pairInfo.devId, pairInfo.uuid, pairInfo.devName, false);
            }
            listeners.clear();
        }
    }

    private void discoverServices(List<BleGattService> services) {
        L.d("tyble_AbsController", "discoverServices...");
        // The mask is reset first, so a rediscovery does not keep bits from an earlier connection.
        serviceFlags = 0;
        for (BleGattService service : services) {
            for (BleGattCharacter character : service.getCharacters()) {
                UUID uuid = character.getUuid();
                if (uuid.equals(BleUuids.NOTIFY_CHARACTER_UUID)) {
                    serviceFlags |= 0x1;
                } else if (uuid.equals(BleUuids.WRITE_CHARACTER_UUID)) {
                    serviceFlags |= 0x2;
                } else if (uuid.equals(BleUuids.OPTIONAL_CHARACTER_UUID)) {
                    serviceFlags |= 0x4;
                } else if (uuid.equals(BleUuids.SECONDARY_NOTIFY_CHARACTER_UUID)) {
                    serviceFlags |= 0x8;
                }
            }
        }
        // Both notify (0x1) and write (0x2) are required. For example, 0x1 | 0x4 = 0x5, and 0x5 &
        // 0x03 = 0x1, so 201 is posted and the connection fails. On success, 202 is posted after
        // 200 ms to start the primary subscription.
        if ((serviceFlags & 0x03) == 0x03) {
            L.d("tyble_AbsController", "initRemoteDeviceData ... send CONNECT_DISCOVER_SERVICE");
            mainHandler.sendEmptyMessageDelayed(202, 200L);
        } else {
            L.d("tyble_AbsController", "initRemoteDeviceData ... data error.");
            mainHandler.sendEmptyMessage(201);
        }
    }

    private void enableDataNotify() {
        // The outcome arrives in primaryNotifyResponse, which either chains to the secondary
        // subscription or fails.
        BluetoothClientHolder.getInstance().getClient().notify(pairInfo.address, BleUuids.NOTIFY_SERVICE_UUID, BleUuids.NOTIFY_CHARACTER_UUID, primaryNotifyResponse);
    }

    private void enableSecondaryNotify() {
        // When discovery saw no secondary characteristic, 205 is posted directly, so the flow goes
        // on as if that subscription had succeeded.
        if ((serviceFlags & 0x8) != 0) {
            BluetoothClientHolder.getInstance().getClient().notify(pairInfo.address, BleUuids.SECONDARY_NOTIFY_SERVICE_UUID, BleUuids.SECONDARY_NOTIFY_CHARACTER_UUID, secondaryNotifyResponse);
        } else {
            mainHandler.sendEmptyMessage(205);
        }
    }

    private void sendMessage(int msg) {
        mainHandler.sendEmptyMessage(msg);
    }

    private void registerDevice() {
        // Sends the uuid, the 16-byte MD5 of authKey in Base64, the productId and the address. A
        // failure posts 103, which disconnects with an error. A success stores the returned devId
        // and posts 104, which starts activation.
        businessApi.registerDevice(pairInfo.uuid, MD5Util.md5AsBase64For16(pairInfo.authKey), pairInfo.productId, pairInfo.address,
                new Business.ResultListener<BLERegisterBean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, BLERegisterBean bleRegisterBean, String apiName) {
                        L.d("tyble_AbsController", "error msg " + bizResponse.getErrorMsg());
                        logInfo("[register]error msg " + bizResponse.getErrorMsg());
                        sendMessage(103);
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, BLERegisterBean bleRegisterBean, String apiName) {
                        L.i("tyble_AbsController", "onSuccess: mVirtualDevId = " + bleRegisterBean.getDevId());
                        logInfo("[register]onSuccess devId =  " + bleRegisterBean.getDevId());
                        pairInfo.devId = bleRegisterBean.getDevId();
                        sendMessage(104);
                    }
                });
    }

    private void activateDevice() {
        L.d("tyble_AbsController", "active() called mVirtualDevId = " + pairInfo.devId + ",productId = " + pairInfo.productId);
        // Uses the devId from registration. A failure posts 105.
        businessApi.activateDevice(pairInfo.devId, MD5Util.md5AsBase64For16(pairInfo.authKey), pairInfo.productId, pairInfo.pv, pairInfo.dv,
                new Business.ResultListener<BLEActiveBean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, BLEActiveBean bleActiveBean, String apiName) {
                        L.d("tyble_AbsController", "error code = " + bizResponse.getErrorCode() + "msg = " + bizResponse.getErrorMsg());
                        logInfo("[active]error msg " + bizResponse.getErrorMsg());
                        sendMessage(105);
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, BLEActiveBean bleActiveBean, String apiName) {
                        // The local key must be at least six characters long, because substring(0,
                        // 6) throws otherwise. Only those first six characters become loginKey,
                        // and then 106 starts the activation hook.
                        String key = bleActiveBean.getLocalKey().substring(0, 6);
                        L.d("tyble_AbsController", "active mLoginKey received");
                        logInfo("[active] active mLoginKey received");
                        pairInfo.loginKey = key;
                        sendMessage(106);
                    }
                });
    }

    @Override
    public boolean handleMessage(Message msg) {
        L.d("tyble_AbsController", "handleMessage: msg.what = " + msg.what + ", codeMsg = " + MeshStatusCodes.describeCode(msg.what));
        logInfo("handleMessage: msg.what = " + msg.what + ", codeMsg = " + MeshStatusCodes.describeCode(msg.what));
        // The success chain is 202, 204, 205, then 102, 104, 106, and finally 108, with 301
        // starting an upgrade. Every code returns false, and unknown codes are ignored.
        switch (msg.what) {
            // dp report
            case 300:
                // String.valueOf turns a null obj into the string "null", which is not empty, so
                // it still reaches the notify listeners.
                notifyDpReport(String.valueOf(((Result) msg.obj).getObj()));
                break;
            // upgrade start
            case 301:
                onStateChanged(4);
                break;

            case 202:
                enableDataNotify();
                break;

            case 204:
                enableSecondaryNotify();
                break;

            case 205:
                L.d("tyble_AbsController", "handleMessage: connect success start get Device Info");
                onStateChanged(1);
                break;

            // error codes: disconnect and report the failure
            case 2:
            // Each of these codes goes to disconnectWithError, which passes the code itself to the
            // listeners. 111 is the connect timeout, 200 a null profile, 201 missing
            // characteristics, and 203 a failed subscription.
            case 101:
            case 109:
            case 110:
            case 111:
            case 112:
            case 200:
            case 201:
            case 203:
                disconnectWithError(msg.what);
                break;

            case 102:
                registerDevice();
                break;
            case 104:
                activateDevice();
                break;
            case 103:
                disconnectWithError(msg.what);
                break;

            case 106:
                onStateChanged(2);
                break;
            case 105:
                disconnectWithError(msg.what);
                break;

            case 108:
                L.d("tyble_AbsController", "handleMessage: config success");
                // Success is reported before the firmware info update and the hook, so listeners
                // see status 2 first.
                notifyConfigSuccess();
                updateFirmwareInfo();
                onStateChanged(3);
                break;
            case 107:
                L.e("tyble_AbsController", "handleMessage: config fail");
                disconnectWithError(msg.what);
                break;

            // upgrade timeout
            case 307:
                // Fires when no message 306 has arrived for 15 s or, before the first progress
                // message, 30 s after the upgrade started.
                logError("ota update timeout ");
                upgradeFail2();
                break;
            case 306:
                // Each progress message also rearms the 15-second timeout, through
                // upgradeProgress.
                upgradeProgress(getUpgradeErrorCode());
                break;
            case 305:
                upgradeSuccess2();
                break;
            case 304:
                upgradeFail2();
                break;
            default:
                break;
        }
        return false;
    }

    private void upgradeFail2() {
        L.e("tyble_AbsController", "upgradeFail() called with: msg = []");
        logError("upgradeFail() called with: msg");
        // Cancels the timeout, clears upgrading and returns the queue to NORMAL before the
        // listener hears of the failure. notifyDisconnect2 also calls it during an upgrade.
        mainHandler.removeMessages(307);
        upgrading.set(false);
        stateMachine.setMode(BleSendTask.Mode.NORMAL);
        if (upgradeListener != null) {
            upgradeListener.a("error", "upgrade fail");
        }
    }

    boolean isUpgrading() {
        return upgrading.get();
    }

    private void upgradeSuccess2() {
        logError("upgradeSuccess");
        // Does the same cleanup as upgradeFail2, but calls the listener's success callback
        // instead.
        mainHandler.removeMessages(307);
        stateMachine.setMode(BleSendTask.Mode.NORMAL);
        upgrading.set(false);
        L.d("tyble_AbsController", "upgradeSuccess() called with:");
        if (upgradeListener != null) {
            upgradeListener.a();
        }
    }

    private void upgradeProgress(int progress) {
        // Removing and then reposting 307 pushes the upgrade timeout to 15 s after the latest
        // progress message.
        mainHandler.removeMessages(307);
        mainHandler.sendEmptyMessageDelayed(307, 15000L);
        if (upgradeListener != null) {
            upgradeListener.a(progress);
        }
    }

    private void notifyDpReport(String data) {
        // An empty string is dropped. Any other value goes to a snapshot copy of the notify
        // listeners.
        if (TextUtils.isEmpty(data)) {
            L.e("tyble_AbsController", "notifyDpStatusReport parse fault or listener is null." + data);
            return;
        } else {
            synchronized (notifyListeners) {
                List<OnBleNotifyListener> listeners = new ArrayList<>(notifyListeners);
                for (OnBleNotifyListener l : listeners) {
                    l.a(data);
                }
            }
        }
    }

    private void updateFirmwareInfo() {
        // Skipped when devId is null. The server result is only logged and never changes the flow.
        if (pairInfo.devId == null) return;
        businessApi.updateDevice(pairInfo.devId, pairInfo.dv, pairInfo.pv,
                new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        L.d("tyble_AbsController", "firmwareUpgradeInfoUpdate onFailure code = " + businessResponse.getErrorCode() + ", msg = " + businessResponse.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean isSuccess, String s) {
                        L.d("tyble_AbsController", "firmwareUpgradeInfoUpdate isSuccess  = " + isSuccess);
                    }
                });
    }

    private void disconnectWithError(int code) {
        L.d("tyble_AbsController", "onErrorPrint() called with: code = [" + code + "], disconnect address = " + pairInfo.address);
        // The link is closed before the error is reported, and notifyConfigError then sets status
        // 3.
        BluetoothClientHolder.getInstance().getClient().disconnect(pairInfo.address);
        notifyConfigError(code, MeshStatusCodes.describeCode(code));
    }

    @Override
    public BLEDpResponseBean h() {
        return dpManager.getDpResponse();
    }

    @Override
    public int a(final BleRssiListener listener) {
        // The RSSI arrives later through the listener, with success meaning code 0. The method
        // itself always returns 0.
        BluetoothClientHolder.getInstance().getClient().readRssi(pairInfo.address, new BleReadRssiResponse() {
            @Override
            public void onResponse(int code, Integer rssi) {
                if (listener != null) {
                    listener.onResult(code == 0, rssi);
                }
            }
        });
        return 0;
    }

    @Override
    public void i() {
        // Only logs whether the link is connected. Nothing else changes.
        L.e("tyble_AbsController", "checkStateLock: isConnected = " + isGattConnected());
    }

    @Override
    public boolean a(UUID service, UUID character, byte[] value) {
        L.v("tyble_AbsController", "writeFrame frame =[" + ByteFormatter.toHexDump(value) + "],character = " + character);
        // False means nothing was sent. True only means the write was handed to the library, and
        // its outcome later reaches stateMachine.onWriteResult.
        if (TextUtils.isEmpty(pairInfo.address) || service == null || character == null) {
            return false;
        }
        if (!isGattConnected()) {
            return false;
        }
        BluetoothClientHolder.getInstance().getClient().write(pairInfo.address, service, character, value, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                L.i("tyble_AbsController", "onResponse: code = " + code);
                logInfo("writeFrame frame =[" + ByteFormatter.toHexDump(value) + "] response code = " + code);
                stateMachine.onWriteResult(code == 0);
            }
        });
        return true;
    }

    @Override
    public boolean b(UUID service, UUID character, byte[] value) {
        L.v("tyble_AbsController", "writeFrame frame =[" + ByteFormatter.toHexDump(value) + "],character = " + character);
        // Works the same as a(UUID, UUID, byte[]) but without a write response. Its callback still
        // reports success when the code is 0.
        if (TextUtils.isEmpty(pairInfo.address) || service == null || character == null) {
            return false;
        }
        if (!isGattConnected()) {
            return false;
        }
        BluetoothClientHolder.getInstance().getClient().writeNoRsp(pairInfo.address, service, character, value, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                L.i("tyble_AbsController", "onResponse: code = " + code);
                stateMachine.onWriteResult(code == 0);
            }
        });
        return true;
    }

    void logInfo(String content) {
        // Log lines are keyed by the device address, so every device keeps its own log stream.
        BleLogger.INSTANCE.info(pairInfo.address, content);
    }

    void logError(String content) {
        BleLogger.INSTANCE.error(pairInfo.address, content);
    }

    private void onStateChanged(int status) {
        // Codes 1 to 4 map to the device-info, activation, config-success and upgrade steps. Any
        // other value is ignored.
        switch (status) {
            case 1:
                onDeviceInfoStart();
                break;

            case 2:
                onActiveStart();
                break;

            case 3:
                onConfigSuccess();
                break;

            case 4:
                // The 30-second first timeout is armed before upgrading is set and the queue is
                // blocked, so a stalled start still fails through 307.
                mainHandler.sendEmptyMessageDelayed(307, 30000L);
                upgrading.set(true);
                stateMachine.setMode(BleSendTask.Mode.BLOCK);
                onUpgradeBlock();
                break;
        }
    }
}
