/*
 * Forwards device and group changes (removal, renaming, dissolving and adding) to the
 * AbsDeviceService found through ServiceLocator. Each call looks the service up again and does
 * nothing when it is not registered, so events sent before registration are dropped.
 */
package unnamed;

import com.tuya.smart.commonbiz.api.AbsDeviceService;

public class DeviceEventDispatcher {
    
    public static void dispatchGroupDissolved(long groupId) {
        AbsDeviceService service = (AbsDeviceService) ServiceLocator.findService(AbsDeviceService.class.getName());
        if (service != null) {
            service.onGroupDissolved(groupId);
        }
    }

    public static void dispatchDeviceRemoved(String devId) {
        AbsDeviceService service = (AbsDeviceService) ServiceLocator.findService(AbsDeviceService.class.getName());
        if (service != null) {
            service.onDeviceRemoved(devId);
        }
    }

    public static void dispatchGroupNameChanged(long groupId, String name) {
        AbsDeviceService service = (AbsDeviceService) ServiceLocator.findService(AbsDeviceService.class.getName());
        if (service != null) {
            service.onGroupNameChanged(groupId, name);
        }
    }

    public static void dispatchDeviceNameChanged(String devId, String name) {
        AbsDeviceService service = (AbsDeviceService) ServiceLocator.findService(AbsDeviceService.class.getName());
        if (service != null) {
            service.onDeviceNameChanged(devId, name);
        }
    }

    public static void dispatchGroupAdd(long groupId) {
        AbsDeviceService service = (AbsDeviceService) ServiceLocator.findService(AbsDeviceService.class.getName());
        if (service != null) {
            service.onGroupAdd(groupId);
        }
    }
}
