/*
 * Forwards scan handling to the mesh service found through ServiceLocator. Each helper looks the
 * service up on every call and does nothing, or returns null, when the service is not registered.
 */
package unnamed;

import android.os.Bundle;

import com.tuya.smart.mesh.BlueMeshService;

public class BleMeshScanHelper {
    public static void stopMeshSearch() {
        BlueMeshService service = (BlueMeshService) ServiceLocator.findService(BlueMeshService.class.getName());
        if(service != null)
            service.stopMeshSearch();
    }

    /**
     * Packs the advertisement bytes, name, address and signal strength into a Bundle under fixed
     * keys, and returns the service's filter result or null when there is no service.
     */
    public static String filterMeshScan(byte[] data,String deviceName,String address,int rssi) {
        Bundle params = new Bundle();
        params.putByteArray("key_scan_data", data);
        params.putString("key_scan_dev_name", deviceName);
        params.putString("key_scan_address", address);
        params.putInt("key_scan_rssi", rssi);
        BlueMeshService service = (BlueMeshService) ServiceLocator.findService(BlueMeshService.class.getName());
        if(service != null)
            return service.scanFiler(params);
        return null;
    }

}
