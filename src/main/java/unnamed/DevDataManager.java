/*
 * Adapts DeviceBean to AbsHomeDataManager: the data set is the current home's owned and shared
 * devices, rebuilt on every getAllData call, and each abstract hook forwards to a helper of the
 * same purpose that a subclass can override. Online state depends on the link type. Bluetooth
 * devices are judged from the listener's BLE and permission state plus dataCache, and BLE mesh
 * devices from an attribute bit, the last dp time or cloud state. Status tips follow the same
 * split, and each lookup scans a fresh device list.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DevDataManager extends AbsHomeDataManager<DeviceBean>{

    @Override
    protected long getErrorCode(DeviceBean data) {
        return getDeviceErrorCode(data);
    }

    @Override
    protected boolean isOnline(DeviceBean data) {
        return isDeviceOnline(data);
    }

    @Override
    protected boolean isShared(DeviceBean data) {
        return isSharedDevice(data);
    }

    @Override
    protected String getTitle(DeviceBean data) {
        return getDeviceName(data);
    }

    @Override
    protected int getRoomSortId(DeviceBean data) {
        return getDisplayOrder(data);
    }

    @Override
    protected int getClientSortId(DeviceBean data) {
        return getHomeDisplayOrder(data);
    }

    @Override
    protected long getActiveTime(DeviceBean data) {
        return getDeviceTime(data);
    }

    @Override
    protected String getIconUrl(DeviceBean data) {
        return getDeviceIconUrl(data);
    }

    /**
     * Cacheable here means null, or an offline non-virtual Bluetooth device, as decided by
     * isUnusableDevice.
     */
    @Override
    protected boolean isCacheable(DeviceBean bean) {
        return isUnusableDevice(bean);
    }

    @Override
    protected boolean isDataValid(DeviceBean deviceBean) {
        return hasNameOrIcon(deviceBean);
    }

    @Override
    protected void updateRoomInfo(HomeItemUIBean bean, DeviceBean data) {
        updateRoomBelong(bean, data);
    }

    @Override
    protected IClientParseBean updateParseData(DeviceBean data) {
        return fetchDeviceParseData(data);
    }

    @Override
    protected void updateWithParseBean(DeviceBean data, IClientParseBean parseBean, HomeItemUIBean bean) {
        applyParseBeanToDevice(data, parseBean, bean);
    }

    @Override
    protected void updateStatusTip(DeviceBean data, HomeItemUIBean bean) {
        updateDeviceStatusTip(data, bean);
    }

    @Override
    protected IClientParseBean getDeviceParse(DeviceBean data) {
        return fetchDeviceParseById(data);
    }

    @Override
    public DeviceBean findDataById(String id) {
        return findDeviceByUniqueId(id);
    }

    @Override
    public String getUniqueId(DeviceBean data) {
        return getDeviceId(data);
    }

    @Override
    public String getDeviceKey(DeviceBean data) {
        return toDeviceKey(data);
    }

    @Override
    public DeviceBean findDataByKey(Object key) {
        return findDeviceByDevId(key);
    }

    /**
     * Builds a new list on each call, owned devices first and then shared ones; it is empty when
     * the current home has no home bean.
     */
    @Override
    public List<DeviceBean> getAllData() {
        List<DeviceBean> devBeans = new CopyOnWriteArrayList<>();
        HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(familyService.getCurrentHomeId());
        if (homeBean != null) {
            devBeans.addAll(homeBean.getDeviceList());
            devBeans.addAll(homeBean.getSharedDeviceList());
        }
        return devBeans;
    }

    protected long getDeviceErrorCode(DeviceBean data) {
        return data.getErrorCode();
    }

    /**
     * The key is converted with String.valueOf and compared with each device id; each call
     * rebuilds the device list.
     */
    public DeviceBean findDeviceByDevId(Object devId) {
        String strDevIds = String.valueOf(devId);
        for (DeviceBean dev : getAllData()) {
            if (dev.getDevId().equals(strDevIds)) {
                return dev;
            }
        }
        return null;
    }

    public String getDeviceId(DeviceBean data) {
        return DevIdUtils.devKey(data);
    }

    @Override
    public List<String> getAllKeys() {
        List<String> allKeys = new ArrayList<>();
        List<DeviceBean> allDevices = getAllData();
        for (DeviceBean device : allDevices) {
            allKeys.add(getDeviceId(device));
        }
        return allKeys;
    }


    /**
     * Tests bit 0x1000 of the product attribute; false when the product bean is absent.
     */
    private static boolean isBleMeshLowPower(DeviceBean devBean) {
        return devBean.getProductBean() != null && (devBean.getProductBean().getAttribute() & 0x1000L) != 0;
    }

    /**
     * Same attribute bit as isBleMeshLowPower, and the device must also be a Wi-Fi device.
     */
    private static boolean isLowPowerWifi(DeviceBean devBean) {
        return devBean.getProductBean() != null && (devBean.getProductBean().getAttribute() & 0x1000L) != 0
                && devBean.isWifiDevice();
    }

    /**
     * Counts whole hours since the last dp time, rounded down, so up to 24 hours 59 minutes still
     * passes. Example: 30 hours gives 30, which is false.
     */
    private static boolean isRecentlyUpdated(DeviceBean devBean) {
        long aDayAfter = (System.currentTimeMillis() - devBean.getDpMaxTime()) / 3600000L;
        return aDayAfter <= 24;
    }

    /**
     * For Bluetooth devices it needs dataGetListener to be set, and they count as online only with
     * BLE on, location permission held and a cached state of 12. Mesh devices with the low-power
     * bit use dp recency, mesh devices with Wi-Fi use cloud state, and all others use getIsOnline.
     */
    protected boolean isDeviceOnline(DeviceBean data) {
        boolean status;
        if (data.isBluetooth()) {
            status = dataGetListener.isBleEnabled()
                    && dataGetListener.hasLocationPermission()
                    && dataCache.getDeviceState(data.getDevId()) == 12;
        } else {
            if (data.isBleMesh()) {
                status = isBleMeshLowPower(data) ? isRecentlyUpdated(data) : (data.isBleMeshWifi() ? data.isCloudOnline() : data.getIsOnline());
            } else {
                status = data.getIsOnline();
            }
        }
        return status;
    }

    protected String getDeviceIconUrl(DeviceBean data) {
        return data.getIconUrl();
    }

    /**
     * Branches are tried in order: offline Bluetooth, mesh without Wi-Fi, low-power Wi-Fi with an
     * empty tip, then the base rules. For offline Bluetooth the tip names the first missing
     * condition, BLE before location permission. It reads bean.isOnline, so the online flag must
     * already be set.
     */
    protected void updateDeviceStatusTip(DeviceBean data, HomeItemUIBean bean) {
        if (data.isBluetooth() && !bean.isOnline()) {
            if (!dataGetListener.isBleEnabled()) {
                bean.setStatusTip(ServiceLocator.getContext().getResources().getString(R.string.bluetooth_off));
            } else if (!dataGetListener.hasLocationPermission()) {
                bean.setStatusTip(ServiceLocator.getContext().getResources().getString(R.string.ty_gprs_locate));
            } else {
                bean.setStatusTip(ServiceLocator.getContext().getResources().getString(R.string.device_bluetooth_offline));
            }
        } else if (data.isBleMesh() && !data.isBleMeshWifi()) {
            String statusTip = getBleMeshStatusText(data);
            bean.setStatusTip(statusTip);
        } else if (isLowPowerWifi(data)) {
            bean.setStatusTip("");
        } else {
            super.updateStatusTip(data, bean);
        }
    }

    /**
     * Starts from local online, then cloud online, then offline. For low-power mesh devices the dp
     * age overrides this: over 24 hours in milliseconds gives the abnormal text, otherwise the
     * low-power text, refined by the dp keyed 100 when that value is at most 10. Example: 0 gives
     * the no-state text, 7 the low-power text, and 50 keeps the low-power state text.
     */
    private String getBleMeshStatusText(DeviceBean data) {
        String statusTip = data.getIsLocalOnline() ? ServiceLocator.getContext().getText(R.string.ty_mesh_ble_status_local_online).toString()
                : (data.getIsOnline() ? ServiceLocator.getContext().getText(R.string.ty_mesh_ble_status_cloud_online).toString() : ServiceLocator.getContext().getText(R.string.ty_mesh_ble_status_offline).toString());
        if (isBleMeshLowPower(data)) {
            L.d("DevDataManager", System.currentTimeMillis() + "  " + String.valueOf(System.currentTimeMillis() - data.getDpMaxTime()));
            if (System.currentTimeMillis() - data.getDpMaxTime() > 24 * 60 * 60 * 1000) {
                statusTip = ServiceLocator.getContext().getString(R.string.state_abnormal);
            } else {
                statusTip = ServiceLocator.getContext().getString(R.string.ty_mesh_ble_lowpower_state);
                try {
                    // A missing dp map or a value that is not an Integer throws, and the catch
                    // keeps the low-power state text.
                    Integer battery = (Integer) data.getDps().get("100");
                    if (battery != null && battery <= 10) {
                        if (battery == 0) {
                            statusTip = ServiceLocator.getContext().getString(R.string.bluemesh_lowpower_no_state);
                        } else {
                            statusTip = ServiceLocator.getContext().getString(R.string.low_power);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return statusTip;
    }

    protected int getDisplayOrder(DeviceBean devBean) {
        return devBean != null ? devBean.getDisplayOrder() : 0;
    }

    protected int getHomeDisplayOrder(DeviceBean devBean) {
        return devBean != null ? devBean.getHomeDisplayOrder() : 0;
    }

    protected boolean isSharedDevice(DeviceBean data) {
        return data.getIsShare();
    }

    protected String getDeviceName(DeviceBean data) {
        return data != null ? data.getName() : "";
    }

    protected long getDeviceTime(DeviceBean device) {
        return device.getTime();
    }

    /**
     * Only ids that pass isValidId are converted with devIdFromKey and compared with each device
     * id, allowing nulls; a null or invalid id gives null.
     */
    public DeviceBean findDeviceByUniqueId(String uniqueId) {
        if (uniqueId == null || !isValidId(uniqueId)) return null;

        String strId = DevIdUtils.devIdFromKey(uniqueId);
        for (DeviceBean dev : getAllData()) {
            if (TextUtils.equals(strId, dev.getDevId())) {
                return dev;
            }
        }
        return null;
    }

    /**
     * Does nothing when the listener has no home. Otherwise it rebuilds the room id list from
     * every room that holds the device, and the room name ends as that of the last matching room,
     * or empty when no room matches.
     */
    protected void updateRoomBelong(HomeItemUIBean bean, DeviceBean devBean) {
        if (dataGetListener.getTuyaHome() != null) {
            bean.getRoomBelongList().clear();
            boolean devExistsRoom = false;

            List<RoomBean> roomBeans = dataGetListener.getTuyaHome().getHomeBean().getRooms();
            for (RoomBean roomBean : roomBeans) {
                boolean isExist = false;
                for (DeviceBean deviceBean : roomBean.getDeviceList()) {
                    if (deviceBean.getDevId().equals(devBean.getDevId())) {
                        isExist = true;
                        bean.getRoomBelongList().add(roomBean.getRoomId());
                        break;
                    }
                }
                if (isExist) {
                    bean.setRoomBelong(roomBean.getName());
                    devExistsRoom = true;
                }
            }

            if (!devExistsRoom) {
                bean.setRoomBelong("");
            }
        }
    }


    public boolean isValidId(String id) {
        return DevIdUtils.isDevKey(id);
    }

    public Object toInternalId(String id) {
        return DevIdUtils.devIdFromKey(id);
    }

    /**
     * Returns null when the device service was not found, and updateItem then skips the dp step.
     */
    protected IClientParseBean fetchDeviceParseData(DeviceBean data) {
        return deviceService != null ? deviceService.updateDeviceParseData(data) : null;
    }

    /**
     * Refreshes the item's switch status, dp list and sensor list from the parse bean.
     */
    protected void applyParseBeanToDevice(DeviceBean dev, IClientParseBean parseBean, HomeItemUIBean bean) {
        updateSwitchStatus(parseBean, bean);
        fillSensorUiBeans(parseBean, bean);
    }

    /**
     * Looks up the parse bean by device id; a null result makes applyDpJson return false.
     */
    protected IClientParseBean fetchDeviceParseById(DeviceBean data) {
        return deviceService != null ? deviceService.getDeviceParse(data.getDevId()) : null;
    }

    public String toDeviceKey(DeviceBean object) {
        return DevIdUtils.devId(object);
    }

    /**
     * Is the device not usable now
     */
    protected boolean isUnusableDevice(DeviceBean devBean) {
        // True for null, or for a non-virtual Bluetooth device that isDeviceOnline reports
        // offline; any other non-null device gives false.
        return devBean == null || (devBean.isBluetooth() && !devBean.isVirtual()
                && !isDeviceOnline(devBean));

    }

    /**
     * Valid means non-null with a non-empty name or icon URL; a single invalid device stops the
     * whole updateAllData pass.
     */
    protected boolean hasNameOrIcon(DeviceBean device) {
        return device != null && ((!TextUtils.isEmpty(device.getName()) || !TextUtils.isEmpty(device.getIconUrl())));
    }

}
