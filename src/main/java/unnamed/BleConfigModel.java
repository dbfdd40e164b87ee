/*
 * Keeps the list of BLE devices found during a scan and reports changes to the presenter through
 * handler messages: 1013 for each new device, 1015 to refresh the list and 1018 when a scan ends
 * with nothing found. Scan results come from the shared BleScanner singleton through an inner
 * listener. Name updates arrive as ScanDeviceEvents on the SDK event bus. Config requests stop the
 * scan, open the config page through BleScanConfigHelper, and schedule a refresh half a second
 * later. onDestroy undoes the bus registration and stops the scanner.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.ble.api.BleConfigType;
import com.tuya.smart.ble.api.OnScanListener;
import com.tuya.smart.ble.api.ScanDeviceBean;
import com.tuya.smart.bleconfig.event.DeviceInfoUpdateEvent;
import com.tuya.smart.bleconfig.model.IBLEConfigModel;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BleConfigModel extends BaseModel implements DeviceInfoUpdateEvent, IBLEConfigModel {

    /**
     * Bridges BleScanner callbacks into this model; onScanStart and onScanStop are deliberately
     * empty.
     */
    class ConfigScanListener implements OnScanListener {
        ConfigScanListener() {
        }

        @Override // com.tuya.smart.ble.api.OnScanListener
        public void onNewDevice(ScanDeviceBean bean) {
            // The bean is appended before the message is sent, so a later getScanDevices already
            // contains it.
            BleConfigModel.this.scanDevices.add(bean);
            BleConfigModel.this.resultSuccess(1013, bean);
        }

        @Override // com.tuya.smart.ble.api.OnScanListener
        public void onScanOver() {
            // The empty-result message is sent only when the whole scan produced no device; if
            // anything was found, the end of the scan is silent.
            if (BleConfigModel.this.scanDevices.isEmpty()) {
                BleConfigModel.this.resultSuccess(1018, null);
            }
        }

        @Override // com.tuya.smart.ble.api.OnScanListener
        public void onScanStart() {
        }

        @Override // com.tuya.smart.ble.api.OnScanListener
        public void onScanStop() {
        }
    }

    private BleScanConfigHelper configHelper;
    private String devId = "";
    /**
     * Shared by reference with callers of getScanDevices, so every add, remove or clear here is
     * seen directly by the view's list.
     */
    private List<ScanDeviceBean> scanDevices = new ArrayList();
    private BleScanner scanner;

    public BleConfigModel(Context context, String devId, SafeHandler safeHandler) {
        super(context, safeHandler);
        TuyaSdk.getEventBus().register(this);
        this.configHelper = new BleScanConfigHelper();
        BleScanner instance = BleScanner.getInstance();
        this.scanner = instance;
        // BleScanner is a singleton holding one listener, so constructing another model replaces
        // this one as the receiver of scan results.
        instance.setScanListener(new ConfigScanListener());
        this.devId = devId;
    }

    /**
     * Looks for the first stored device whose id ends with the event's id, copies the event's name
     * onto it and asks for a list refresh; devices that are not already stored are ignored.
     */
    @Override
    public void onEvent(ScanDeviceEvent event) {
        boolean update = false;
        Iterator<ScanDeviceBean> iterator = this.scanDevices.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            ScanDeviceBean bean = iterator.next();
            // 存在的id列表中找
            if (bean.getId().endsWith(event.getScanDevice().getId())) {
                bean.setName(event.getScanDevice().getName());
                update = true;
                break;
            }
        }

        // A refresh is requested only when a stored device was renamed, so unmatched events cost
        // no redraw.
        if (update) {
            mHandler.sendEmptyMessage(1015);
        }

    }

    /**
     * Stops scanning before opening the config page for one device in mode 1; the delayed 1015
     * then redraws the list.
     */
    @Override
    public void configDevice(ScanDeviceBean scanDeviceBean) {
        this.scanner.stopScan();
        this.configHelper.openConfigPage(scanDeviceBean,scanDeviceBean.getData(), this.mContext, this.devId,1);
        this.mHandler.sendEmptyMessageDelayed(1015, 500);
    }

    @Override
    public void configDevices(List<ScanDeviceBean> beans, String configType) {
        // An empty selection returns at once, which keeps the later beans.get(0) calls in range.
        if (beans.isEmpty()) {
            return;
        }
        String data = "";
        // Single mode sends only the first device's data string, while any other type sends a JSON
        // array of every device's data, for example two devices with data a and b give ["a","b"].
        if (BleConfigType.CONFIG_TYPE_SINGLE.getType().equals(configType)) {
            if (!beans.isEmpty()) {
                data = beans.get(0).getData();
            }
        } else {
            List<String> dataList = new ArrayList<>();
            for (ScanDeviceBean item : beans) {
                dataList.add(item.getData());
            }
            data = JSON.toJSONString(dataList);
        }
        // The selected devices are removed before isAllBind runs, so the mode reflects only the
        // devices left behind; if none are left, isAllBind returns true and mode 2 is used.
        this.scanDevices.removeAll(beans);
        this.configHelper.openConfigPage(beans.get(0), data, this.mContext, this.devId, this.isAllBind() ? 2 : 1);
        this.scanner.stopScan();
        // Clearing also empties the scanner's seen-id list, so devices reported earlier can be
        // reported again by the next scan.
        this.clearScanDevices();
        this.mHandler.sendEmptyMessageDelayed(1015, 500);
    }

    @Override
    public void clearScanDevices() {
        this.scanDevices.clear();
        this.scanner.clearFoundIds();
    }

    @Override
    public void startScan(boolean enable) {
        this.scanner.startScan();
    }

    @Override
    public List<ScanDeviceBean> getScanDevices() {
        return this.scanDevices;
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        this.scanner.stopScan();
    }

    /**
     * Every stored device whose id equals the given id exactly is flagged, including duplicates.
     */
    @Override
    public void markDeviceBound(String id) {
        for (ScanDeviceBean bean : this.scanDevices) {
            if (bean.getId().equals(id)) {
                bean.setIsbind(true);
            }
        }
    }

    /**
     * Returns true when every stored device is flagged as bound, which includes an empty list.
     */
    private boolean isAllBind() {
        boolean ret = true;
        for (ScanDeviceBean bean : this.scanDevices) {
            if (!bean.getIsbind()) {
                ret = false;
                break;
            }
        }
        return ret;
    }
}
