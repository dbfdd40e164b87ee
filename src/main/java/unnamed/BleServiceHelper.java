/*
 * Wraps the single-BLE service, which is looked up once in the constructor. If the lookup gives
 * null, status queries return 0 and scan requests are dropped.
 */
package unnamed;

import com.tuya.smart.ble.api.SingleBleService;

public class BleServiceHelper {

    private SingleBleService bleService;

    public BleServiceHelper() {
        bleService = (SingleBleService) ServiceLocator.findService(SingleBleService.class.getName());
    }

    public int queryOnlineStatus(String device) {
        if (bleService != null) {
            return bleService.queryOnlineStatus(device);
        } else {
            return 0;
        }
    }

    public void addScanTask(String deviceList){
        if (bleService != null) {
            bleService.addScanLinkTaskIds(deviceList);
        }
    }
}
