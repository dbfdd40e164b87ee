package unnamed;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The demo ("virtual") devices that are not in a home: their panels read them from here.
 */
public class DeviceCache2 {
    private static final DeviceCache2 INSTANCE = new DeviceCache2();
    /**
     * A plain HashMap, so every access must hold this object's lock.
     */
    private final Map<String, DeviceBean> devices = new HashMap<>();

    public static DeviceCache2 getInstance() {
        return INSTANCE;
    }

    /**
     * Gives null for an id the cache does not hold.
     */
    public synchronized DeviceBean getDeviceBean(String devId) {
        return devices.get(devId);
    }
}
