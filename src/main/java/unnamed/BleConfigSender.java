/*
 * Forwards BLE scan results and network-configuration progress to a BleConfigService, which is
 * looked up through ServiceLocator on every call. When no service is registered, each method does
 * nothing.
 */
package unnamed;

import com.tuya.smart.ble.SingleBleServiceImpl;
import com.tuya.smart.ble.api.BleConfigService;
import com.tuya.smart.ble.bean.BLEScanDevBean;

public class BleConfigSender {

    public void updateScanDevice(BLEScanDevBean bleInfo) {
        BleConfigService service = (BleConfigService) ServiceLocator.findService(BleConfigService.class.getName());
        // Only devices whose isTuyaDevice flag is set are reported, packed into one payload by
        // SingleBleServiceImpl.
        if (bleInfo.isTuyaDevice) {
            if (service != null) {
                service.updateDeviceInfo(SingleBleServiceImpl.generateScanDevData(
                        bleInfo.devUuId, bleInfo.deviceName, bleInfo.productId, bleInfo.deviceType));
            }
        }
    }

    public void sendConfigStart(String deviceId, String mac, String wifiSSID) {
        BleConfigService bleConfigService = (BleConfigService) ServiceLocator.findService(BleConfigService.class.getName());
        if (bleConfigService != null) {
            // Step 1 marks the start of configuration and carries an empty data string.
            bleConfigService.sendConfigProcess(deviceId, mac, 1, wifiSSID, "");
        }
    }

    public void sendConfigFinish(String mac, String dataHead, String wifiSSID, String dataTail) {
        BleConfigService bleConfigService = (BleConfigService) ServiceLocator.findService(BleConfigService.class.getName());
        if (bleConfigService != null) {
            // Step 2 marks the finish and sends no device id. Its data is dataHead followed
            // directly by dataTail, e.g. "ab" plus "cd" gives "abcd".
            bleConfigService.sendConfigProcess(null, mac, 2, wifiSSID, dataHead + dataTail);
        }
    }

}
