/*
 * Gives every device and group change callback an empty body, so a subclass overrides only the
 * callbacks it needs.
 */
package unnamed;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * Told by {@link com.tuya.smart.commonbiz.api.AbsDeviceService} about changes of devices and groups; does nothing
 * unless overridden.
 */
public class EmptyDeviceServiceListener {
    public void onDeviceAdd(String devId) {
    }

    public void onDeviceRemoved(String devId) {
    }

    public void onDeviceNameChanged(String devId, String name) {
    }

    public void onGroupAdd(long groupId) {
    }

    public void onGroupDissolved(long groupId) {
    }

    public void onGroupNameChanged(long groupId, String name) {
    }

    /**
     * Receives the whole list of shared devices, not a single change.
     */
    public void onShareDeviceChanged(List<DeviceBean> list) {
    }

    public void onShareGroupChanged(List<GroupBean> list) {
    }

    /**
     * Takes no arguments; an override reloads whatever it shows about the shared family.
     */
    public void onShareFamilyRemoved() {
    }
}
