/*
 * Wraps the BLE services found through ServiceLocator. It reads signal strength, queries online
 * status, fetches a device's current data points as a map and gets a firmware-upgrade presenter.
 * Each method looks its service up by class name on every call and falls back quietly when the
 * service is absent.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.ble.api.BleConfigService;
import com.tuya.smart.ble.api.BleRssiListener;
import com.tuya.smart.ble.api.SingleBleService;
import com.tuya.smart.panel.firmware.presenter.IFirmwareUpgrade;

import java.util.HashMap;
import java.util.Map;

public class BleBusiness {

    public void readRssi(String deviceId, BleRssiListener listener) {
        SingleBleService ble = (SingleBleService) ServiceLocator.findService(SingleBleService.class.getName());
        if (ble != null) {
            ble.readBleRssi(deviceId, listener);
        }
    }

    public int queryOnlineStatus(String deviceId) {
        SingleBleService ble = (SingleBleService) ServiceLocator.findService(SingleBleService.class.getName());
        if (ble != null) {
            return ble.queryOnlineStatus(deviceId);
        }
        // -1 means the BLE service could not be found; it is not a status reported by the device.
        return -1;
    }

    public Map<String, Object> getPanelInitDps(String deviceId) {
        SingleBleService ble = (SingleBleService) ServiceLocator.findService(SingleBleService.class.getName());
        if (ble != null) {
            String panelDps = ble.getDeviceAllDps(deviceId);
            if (!TextUtils.isEmpty(panelDps)) {
                L.e("BLEBusiness", "getPanelInitDpsPanel " + panelDps);
                Map<String, Object> map = parseDps(panelDps);
                return map;
            }
        }
        // Null covers both an absent service and an empty data-point string.
        return null;
    }

    public IFirmwareUpgrade getFirmwareUpgradePresenter(Context context, String devId) {
        IFirmwareUpgrade presenter = null;
        BleConfigService service = (BleConfigService) ServiceLocator.findService(BleConfigService.class.getName());
        if (service != null) {
            presenter = (IFirmwareUpgrade) service.getFirmwareUpgradeBlePresenter(context, devId);
        }
        return presenter;
    }

    private Map<String, Object> parseDps(String dps) {
        Map<String, Object> dpMap = new HashMap<>();
        // Copies each top-level key of the JSON object into the map, keeping values as fastjson
        // parsed them; for example, {"1":true,"2":30} becomes "1"->true and "2"->30.
        JSONObject dpJsonObj = JSONObject.parseObject(dps);
        for (Object key : dpJsonObj.keySet()) {
            String dpid = key.toString();
            dpMap.put(dpid, dpJsonObj.get(dpid));
        }
        return dpMap;
    }
}
