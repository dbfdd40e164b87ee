/*
 * Thin wrappers around the single-BLE service found through ServiceLocator. Every method looks the
 * service up again on each call, and when it is not registered the filter methods return null and
 * the others do nothing.
 */
package unnamed;

import com.tuya.smart.ble.api.SingleBleService;

public class BleSingleServiceHelper {
    /**
     * Returns the service's filter result for this advertisement, or null when no service is
     * registered.
     */
    public static String filterScan(byte[] scanRecord, String name, String address) {
        SingleBleService service = (SingleBleService) ServiceLocator.findService(SingleBleService.class.getName());
        if(service != null) {
            return service.scanFilter(scanRecord, name, address);
        }
        return null;
    }


    public static String filterWifiScan(byte[] scanRecord, String name, String address) {
        SingleBleService service = (SingleBleService) ServiceLocator.findService(SingleBleService.class.getName());
        if(service != null) {
            return service.scanWifiFilter(scanRecord, name, address);
        }
        return null;
    }


    /**
     * Starts configuration in the current home, whose id is read from FamilyHelper at call time.
     */
    public static void startBleConfig(String uuid) {
        SingleBleService service = (SingleBleService) ServiceLocator.findService(SingleBleService.class.getName());
        if(service != null) {
            service.startConfig(FamilyHelper.getInstance().getCurrentHomeId(), uuid);
        }
    }

    public static void startWifiConfig(String uuid,String sno,String ssid,String key) {
        SingleBleService service = (SingleBleService) ServiceLocator.findService(SingleBleService.class.getName());
        if(service != null) {
            service.startWifiConfig(uuid,sno,ssid,key);
        }
    }

    public static void stopWifiConfig() {
        SingleBleService service = (SingleBleService) ServiceLocator.findService(SingleBleService.class.getName());
        if(service != null) {
            service.stopWifiConfig();
        }
    }

}
