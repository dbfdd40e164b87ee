/*
 * Static helpers that wrap scan and configuration results in event objects and post them on the
 * SDK event bus, where subscribers such as BleConfigModel.onEvent pick up the scan-device events.
 */
package unnamed;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.ble.api.ScanDeviceBean;

public class BleConfigEventPoster {
    public static void postScanDevice(ScanDeviceBean scanDeviceBean) {
        ScanDeviceEvent scanDeviceEvent = new ScanDeviceEvent(scanDeviceBean);
        post2(scanDeviceEvent);
    }

    public static void postConfigProcess(String mac,String uuid,String devName,int code ,String msg) {
        // The mac argument fills the event's devId slot, and statusOf turns code 1 into SUCCESS
        // and every other code into FAIL.
        post2(new ConfigProcessEvent2(mac,uuid,devName,ConfigProcessEvent2.statusOf(code), msg));
    }

    private static void post2(Object event) {
        TuyaSdk.getEventBus().post(event);
    }

}
