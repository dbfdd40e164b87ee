/*
 * Singleton that runs BLE scans through the SDK scanner and reports each new device once to a
 * single OnScanListener. Found results move to one dedicated worker thread, where the device id is
 * parsed from the advertisement and checked against the list of ids already seen. Only unseen ids
 * are turned into ScanDeviceBeans and delivered. The scanning flag keeps startScan and stopScan
 * from stacking or repeating requests, and clearFoundIds lets the next scan report the same
 * devices again.
 */
package unnamed;

import android.annotation.TargetApi;

import com.inuker.bluetooth.library.utils.ByteUtils;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.ble.api.OnScanListener;
import com.tuya.smart.ble.api.ScanDeviceBean;
import com.tuya.smart.blescan.FilterTypeEnum;
import com.tuya.smart.blescan.ITuyaBleScanner;
import com.tuya.smart.blescan.LeScanResponse;
import com.tuya.smart.blescan.ScanLeBean;
import com.tuya.smart.blescan.ScanRequest;
import com.tuya.smart.blescan.TuyaBleScanner;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

@TargetApi(18)
public class BleScanner {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built scanner to
     * other threads.
     */
    private static volatile BleScanner instance;
    private OnScanListener scanListener;
    /**
     * A single-thread executor makes every handleScanResult call run one at a time on the same
     * thread, which keeps the seen-id checks in order.
     */
    private Scheduler scheduler = Schedulers.from(Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            return new Thread(r, "bleConfigThread");
        }
    }));
    /**
     * Read each time startScan builds a request, so a change takes effect from the next scan on.
     */
    protected static int scanTimeout = 90000;
    private ITuyaBleScanner tuyaScanner = TuyaBleScanner.newInstance(ServiceLocator.getContext());
    /**
     * Set true before the request is added and reset by the stop and cancel callbacks or by
     * stopScan.
     */
    private boolean scanning = false;
    /**
     * Holds parsed device ids; the list grows until clearFoundIds is called.
     */
    private List<String> scannedIds = new ArrayList();
    private BleScanConfigHelper configScanner = new BleScanConfigHelper();

    private BleScanner() {
    }

    public static BleScanner getInstance() {
        if (instance == null) {
            synchronized (BleScanner.class) {
                if (instance == null) {
                    instance = new BleScanner();
                }
            }
        }
        return instance;
    }

    /**
     * Uses the payload of the AD structure of type 255 when the record has one, otherwise the
     * whole record, and returns null only for a null record.
     */
    private static String parseDeviceId(byte[] scanRecord) {
        byte[] data = ScanRecordParser.findAdData(255, scanRecord);
        if (data != null) {
            scanRecord = data;
        }
        if (scanRecord != null) {
            return ByteUtils.byteToString(scanRecord);
        }
        return null;
    }

    /**
     * Only one listener is kept, so a new caller replaces the previous one.
     */
    public void setScanListener(OnScanListener listener) {
        this.scanListener = listener;
    }

    /**
     * Runs on the worker thread; a device without an id, or with an id already seen, is dropped
     * before any parsing.
     */
    private void handleScanResult(ScanLeBean result) {
        String deviceId = parseDeviceId(result.scanRecord);
        if (deviceId != null && !this.scannedIds.contains(deviceId)) {
            // The id is recorded even when parsing later yields null, so that device is not tried
            // again until the list is cleared.
            this.scannedIds.add(deviceId);
            ScanDeviceBean bean = this.configScanner.parseScanBean(result);
            // With no listener set, the device still counts as seen but nobody is told about it.
            if (!(bean == null || this.scanListener == null)) {
                L.i("scan:ConfigScanner", "onDeviceFoundedDeal: address = " + result.address + " ,id = " + deviceId + "， name = " + result.name);
                this.scanListener.onNewDevice(bean);
            }
        }
    }

    /**
     * Ignores the call while a scan is running; otherwise it adds one request lasting scanTimeout
     * with the ADD filter.
     */
    public void startScan() {
        L.d("scan:ConfigScanner", "start scan ... mIsScanning " + this.scanning);
        if (!this.scanning) {
            this.scanning = true;
            this.tuyaScanner.addScanRequest(new ScanRequest.Builder().setDuration(scanTimeout).setType(FilterTypeEnum.ADD).setResponse(new LeScanResponse() {

                @Override // com.tuya.smart.blescan.LeScanResponse
                public void onScanStart() {
                    L.d("scan:ConfigScanner", "onSearchStarted() called");
                    BleScanner.this.scanning = true;
                    if (BleScanner.this.scanListener != null) {
                        BleScanner.this.scanListener.onScanStart();
                    }
                }

                @Override // com.tuya.smart.blescan.LeScanResponse
                public void onScanCancel() {
                    L.d("scan:ConfigScanner", "scan .... onSearchCanceled..");
                    // A cancelled scan is passed on as onScanStop, which BleConfigModel ignores.
                    BleScanner.this.scanning = false;
                    if (BleScanner.this.scanListener != null) {
                        BleScanner.this.scanListener.onScanStop();
                    }
                }

                @Override // com.tuya.smart.blescan.LeScanResponse
                public void onScanStop() {
                    L.d("scan:ConfigScanner", "scan .... onSearchStopped..");
                    BleScanner.this.scanning = false;
                    if (BleScanner.this.scanListener != null) {
                        // A normal stop is passed on as onScanOver, which lets the model report an
                        // empty result.
                        BleScanner.this.scanListener.onScanOver();
                    }
                }

                @Override // com.tuya.smart.blescan.LeScanResponse
                public void onDeviceFounded(ScanLeBean result) {
                    // 获取扫到终端设备的信息后在线程中处理
                    Observable.just(result).observeOn(BleScanner.this.scheduler).subscribe(new Consumer<ScanLeBean>() {

                        @Override
                        public void accept(ScanLeBean scanLeBean) throws Exception {
                            // Hands the result to the worker thread instead of processing it in
                            // the scanner callback.
                            BleScanner.this.handleScanResult(scanLeBean);
                        }
                    });
                }
            }).build());
        }
    }

    /**
     * Stops only when the flag says a scan is running, so repeated calls are harmless.
     */
    public void stopScan() {
        L.d("scan:ConfigScanner", "stop scan ... mIsScanning " + this.scanning);
        if (this.scanning) {
            this.scanning = false;
            this.tuyaScanner.stopScan();
        }
    }

    /**
     * Called from BleConfigModel.clearScanDevices so that the next scan reports every device
     * again.
     */
    public void clearFoundIds() {
        this.scannedIds.clear();
    }
}
