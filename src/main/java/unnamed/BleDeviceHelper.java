/*
 * Returns the BLE service's device handle for an id, cast to ITuyaDevice, or null when the service
 * is not registered.
 */
package unnamed;

import com.tuya.smart.ble.api.SingleBleService;
import com.tuya.smart.sdk.api.ITuyaDevice;

public class BleDeviceHelper {
    
    public ITuyaDevice getTuyaBleDevice(String devId) {
        SingleBleService bleService = (SingleBleService) ServiceLocator.findService(SingleBleService.class.getName());
        if (bleService != null) {
            return (ITuyaDevice) bleService.getTuyaBleDevice(devId);
        }
        return null;
    }
}
