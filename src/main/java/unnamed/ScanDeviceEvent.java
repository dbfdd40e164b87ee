/*
 * Carries one scanned device on the SDK event bus to BleConfigModel.onEvent.
 */
package unnamed;

import com.tuya.smart.ble.api.ScanDeviceBean;

public class ScanDeviceEvent {

    private ScanDeviceBean scanDevice;

    public ScanDeviceEvent(ScanDeviceBean scanDevice) {
        this.scanDevice = scanDevice;
    }

    public ScanDeviceBean getScanDevice() {
        return scanDevice;
    }
}
