/*
 * Turns a home's data objects into HomeItemUIBean rows kept in the list that the OnDataGetListener
 * supplies, while subclasses supply lookup and field extraction through abstract hooks.
 * updateAllData first checks every object, then finds or appends each object's row by unique id,
 * fills its fields, room info and parsed dp data, and sets its status tip. updateInformation,
 * refreshOnline and applyDpJson each refresh a single row and then call notifyDataChanged.
 * Incoming dp JSON is merged into a parse bean, and the row is rebuilt only when a value actually
 * changed.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.iconfont.AbsIconFontService;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.bean.IDpDisplayBean;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.SensorUIBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class AbsHomeDataManager<T> {

    /**
     * Supplies the row list, BLE and location-permission state and the show-all state of sub
     * items, and receives change and error callbacks; updateAllData, refreshOnline and
     * updateInformation return without doing work while it is null.
     */
    FamilyHomeDataManager.OnDataGetListener dataGetListener;

    /**
     * At the end of updateAllData it receives the JSON array of keys of cacheable objects;
     * DevDataManager reads per-device state back from it.
     */
    StateCleaner dataCache = new StateCleaner();

    AbsDeviceService deviceService;
    AbsFamilyService familyService;


    /**
     * Both services are looked up by class name; DevDataManager checks deviceService for null
     * before each use.
     */
    AbsHomeDataManager() {
        deviceService = (AbsDeviceService) ServiceLocator.findService(AbsDeviceService.class.getName());
        familyService = (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());
    }


    public abstract List<T> getAllData();

    public abstract List<String> getAllKeys();

    public abstract T findDataByKey(Object key);

    public abstract T findDataById(String id);

    protected abstract boolean isDataValid(T data);

    protected abstract void updateRoomInfo(HomeItemUIBean bean, T data);

    public abstract String getUniqueId(T data);


    public void setDataGetListener(FamilyHomeDataManager.OnDataGetListener dataGetListener) {
        this.dataGetListener = dataGetListener;
    }

    protected abstract long getErrorCode(T data);

    protected abstract boolean isOnline(T data);

    protected abstract boolean isShared(T data);

    protected abstract String getTitle(T data);

    protected abstract int getRoomSortId(T data);

    protected abstract int getClientSortId(T data);

    protected abstract long getActiveTime(T data);

    protected abstract String getIconUrl(T data);


    /**
     * Picks the tip in priority order: bit 0 of the error code, then the row's online flag, then
     * its switch status. It reads bean.isOnline and bean.getSwitchStatus, so both must already be
     * set on the row. Example: error code 3 has bit 0 set and gives the update notice even when
     * online; error code 2, online, with switch status 1 gives the device-on text.
     */
    protected void updateStatusTip(T data, HomeItemUIBean bean) {
        boolean isOnline = bean.isOnline();
        String statusTip;

        if (isLowBitSet(getErrorCode(data))) {
            statusTip = ServiceLocator.getContext().getResources().getString(R.string.update_notify_title);
        } else if (isOnline) {
            // A status of -1 gives the offline text even though the row is online; 0 and any
            // unlisted value give the online text.
            switch (bean.getSwitchStatus()) {
                case -1:
                    statusTip = ServiceLocator.getContext().getResources().getString(R.string.ty_smart_scene_device_offline);
                    break;
                case 0:
                    statusTip = ServiceLocator.getContext().getResources().getString(R.string.ty_smart_scene_device_online);
                    break;
                case 1:
                    statusTip = ServiceLocator.getContext().getResources().getString(R.string.device_on);
                    break;
                case 2:
                    statusTip = ServiceLocator.getContext().getResources().getString(R.string.device_off);
                    break;
                default:
                    statusTip = ServiceLocator.getContext().getResources().getString(R.string.ty_smart_scene_device_online);
            }
        } else {
            statusTip = ServiceLocator.getContext().getResources().getString(R.string.ty_smart_scene_device_offline);
        }
        bean.setStatusTip(statusTip);
    }

    /**
     * Fills the basic fields, then room info, then parsed dp data; a null object leaves the row
     * untouched. The online flag is set before the dp step because fillDeviceUiBeans copies
     * bean.isOnline into each sub item.
     */
    private void updateItem(T data, HomeItemUIBean bean) {
        if (data == null) return;

        bean.setActiveTime(getActiveTime(data));
        bean.setRoomSortId(getRoomSortId(data));
        bean.setClientSortId(getClientSortId(data));
        bean.setTitle(getTitle(data));
        bean.setShared(isShared(data));
        bean.setOnline(isOnline(data));

        if (dataGetListener != null) {
            bean.setShowAllSubItems(dataGetListener.isShown(bean.getId()));
        }

        bean.setErrorCode(getErrorCode(data));
        bean.setIconUrl(getIconUrl(data));

        updateRoomInfo(bean, data);

        // A null parse bean leaves the sensor list, the sub-item list and the switch status as
        // they were.
        IClientParseBean clientParseBean = updateParseData(data);

        if (null != clientParseBean) {
            fillSensorUiBeans(clientParseBean, bean);
            updateSwitchStatus(clientParseBean, bean);
        }
    }

    /**
     * Returns true only when at least one object has a non-zero error code; false covers a missing
     * listener, invalid data and error-free data alike. Rows are found or appended but never
     * removed here.
     */
    public final boolean updateAllData() {
        if (dataGetListener == null) return false;

        boolean hasError = false;
        List<String> dps = new ArrayList<>();
        List<T> allData = getAllData();
        boolean existsIllegalDevice = false;
        // The whole list is checked first, so one invalid object stops the update before any row
        // is touched.
        for (T bean : allData) {
            if (!isDataValid(bean)) {
                existsIllegalDevice = true;
                break;
            }
        }
        if (existsIllegalDevice) {
            L.e("AbsHomeDataManager", "has illegal data,stop update.");
            return false;
        }

        for (T t : allData) {
            HomeItemUIBean bean = getOrCreateHomeItem(getUniqueId(t), dataGetListener.getHomeItems());
            updateItem(t, bean);

            if (getErrorCode(t) != 0) {
                hasError = true;
            }

            // Runs after updateItem because the tip reads the online flag and switch status that
            // updateItem just wrote.
            updateStatusTip(t, bean);

            if (isCacheable(t)) {
                dps.add(getDeviceKey(t));
            }
        }

        // Keys are saved only when BLE is on and location permission is held; BLE on without
        // permission calls onDataError instead, and BLE off does neither. Example: keys a and b
        // are saved as the string ["a","b"].
        if (!dps.isEmpty()) {
            if (dataGetListener.isBleEnabled() && dataGetListener.hasLocationPermission()) {
                String devStatusValue = JSONArray.toJSONString(dps);
                dataCache.save(devStatusValue);
            } else if (dataGetListener.isBleEnabled() && !dataGetListener.hasLocationPermission()) {
                dataGetListener.onDataError();
            }
        }
        return hasError;
    }

    protected abstract boolean isCacheable(T t);

    public abstract String getDeviceKey(T data);


    /**
     * Sets only the online flag and status tip of one row, creating the row if it is absent, then
     * notifies the listener.
     */
    public final void refreshOnline(T data, boolean isTryAgain) {
        if (!isDataValid(data) || dataGetListener == null) {
            return;
        }

        HomeItemUIBean bean = getOrCreateHomeItem(getUniqueId(data), dataGetListener.getHomeItems());
        if (bean == null) return;

        bean.setOnline(isOnline(data));
        updateStatusTip(data, bean);
        dataGetListener.notifyDataChanged(false, false);
    }

    protected abstract IClientParseBean updateParseData(T data);

    static boolean isMeshGroup(GroupBean devBean) {
        return !TextUtils.isEmpty(devBean.getMeshId()) && devBean.getType() == 1;
    }

    /**
     * The key is resolved through findDataByKey, and a lookup that returns null is stopped by the
     * isDataValid check.
     */
    public final void updateInformation(Object t) {
        if (t == null || dataGetListener == null) return;

        T data = findDataByKey(t);
        if (!isDataValid(data)) {
            L.e("AbsHomeDataManager", "updateInformation data is illegal,stop update.");
            return;
        }
        HomeItemUIBean bean = getOrCreateHomeItem(getUniqueId(data), dataGetListener.getHomeItems());
        if (bean == null) return;
        updateItem(data, bean);
        dataGetListener.notifyDataChanged(false, false);
    }

    protected abstract void updateWithParseBean(T data, IClientParseBean parseBean, HomeItemUIBean bean);

    protected abstract IClientParseBean getDeviceParse(T data);

    /**
     * Needs a listener to be set. Unlike the other entry points it never creates a row: an invalid
     * object, a missing row or a null parse bean gives false.
     */
    public final boolean applyDpJson(T data, String dpJson) {
        if (!isDataValid(data)) {
            return false;
        }

        HomeItemUIBean bean = findHomeItem(getUniqueId(data), dataGetListener.getHomeItems());

        if (bean == null) {
            return false;
        }

        IClientParseBean clientParseBean = getDeviceParse(data);
        if (clientParseBean == null) {
            return false;
        }

        if (clientParseBean.hasDpOperate()
                || clientParseBean.hasSwitch()
                || (clientParseBean.getDpDisplayBeanList() != null && !clientParseBean.getDpDisplayBeanList().isEmpty())) {
            if (applyJsonToParseBean(clientParseBean, dpJson)) {
                updateWithParseBean(data, clientParseBean, bean);
                updateStatusTip(data, bean);
                dataGetListener.notifyDataChanged(false, false);
            }
            // True means the parse bean takes dp JSON, not that anything changed; the row is
            // rebuilt and the listener notified only when applyJsonToParseBean reports a change.
            return true;
        }

        return false;
    }

    /**
     * Each element is cast to IDpParseBean, so every element of the raw list must implement it.
     * Every element is visited even after the first change, and the result is true if any element
     * changed.
     */
    static boolean updateParseBeans(List list, LinkedHashMap<String, Object> dpValueMap) {
        boolean isChanged = false;
        for (Object obj : list) {
            IDpParseBean dpParseBean = (IDpParseBean) obj;
            boolean bRet = updateDpValue(dpParseBean, dpValueMap);
            if (bRet || isChanged) {
                isChanged = true;
            }
        }
        return isChanged;
    }

    /**
     * Replaces the current value only when the map holds the dp id and its value differs by
     * equals. Example: map {"1": true} against dp id 1 holding false updates it and returns true;
     * holding true returns false.
     */
    static boolean updateDpValue(IDpParseBean dpParseBean, LinkedHashMap<String, Object> dpValueMap) {
        String refrenceDpId = dpParseBean.getDpId();
        boolean bValueChanged = false;
        if (dpValueMap.containsKey(refrenceDpId) && !dpValueMap.get(refrenceDpId).equals(dpParseBean.getCurDpValue())) {
            Object refrenceDpValue = dpValueMap.get(refrenceDpId);
            dpParseBean.updateCurDpValue(refrenceDpValue);
            bValueChanged = true;
        }

        return bValueChanged;
    }

    /**
     * Parses the JSON once into an ordered map and applies it in turn to the operable dp list, the
     * switch dp and the display list; the result is true if any of the three changed.
     */
    static boolean applyJsonToParseBean(IClientParseBean parseBean, String dpString) {
        LinkedHashMap<String, Object> dpValueMap = JSONObject.parseObject(dpString, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        boolean isChanged = false;

        if (parseBean.hasDpOperate()) {
            List<IDpParseBean> dpParseBeans = parseBean.getDpParseBeanList();
            isChanged = updateParseBeans(dpParseBeans, dpValueMap);
        }

        if (parseBean.hasSwitch()) {
            IDpParseBean dpParseBean = parseBean.getSwitchDpParseBean();
            boolean result = updateDpValue(dpParseBean, dpValueMap);
            if (result || isChanged) {
                isChanged = true;
            }
        }

        if (parseBean.getDpDisplayBeanList() != null && !parseBean.getDpDisplayBeanList().isEmpty()) {
            boolean result = updateParseBeans(parseBean.getDpDisplayBeanList(), dpValueMap);
            if (result || isChanged) {
                isChanged = true;
            }
        }

        return isChanged;
    }


    /**
     * Appends a new row with this id when none matches, so the result is never null and the
     * listener's list grows as a side effect.
     */
    private static HomeItemUIBean getOrCreateHomeItem(String itemId, List<HomeItemUIBean> items) {
        HomeItemUIBean bean = findHomeItem(itemId, items);
        if (bean == null) {
            bean = new HomeItemUIBean();
            bean.setId(itemId);
            items.add(bean);
        }
        return bean;
    }

    /**
     * Linear search by equals on each row's id, so every row needs a non-null id.
     */
    private static HomeItemUIBean findHomeItem(String itemId, List<HomeItemUIBean> items) {
        for (HomeItemUIBean item : items) {
            if (item.getId().equals(itemId)) {
                return item;
            }
        }
        return null;
    }

    private static boolean isLowBitSet(long value) {
        return (value & 1L) > 0;
    }

    /**
     * Rebuilds the sub-item list from the operable dp list, reusing the row's list after clearing
     * it, or starting a new list when the row has none. Each sub item takes its position as index,
     * the row id as parent id and the row's current online flag.
     */
    static void fillDeviceUiBeans(IClientParseBean parseBean, HomeItemUIBean bean) {
        List<ClientDpUiBean> devClientBeanList = bean.getDeviceUiBeanList();

        if (devClientBeanList == null) {
            devClientBeanList = new ArrayList<>();
        } else {
            devClientBeanList.clear();
        }

        int size = parseBean.getDpParseBeanList().size();

        AbsIconFontService absIconFontService = (AbsIconFontService) ServiceLocator.findService(AbsIconFontService.class.getName());

        for (int i = 0; i < size; i++) {
            IDpParseBean curBean = parseBean.getDpParseBeanList().get(i);
            ClientDpUiBean clientDpBean = new ClientDpUiBean();

            clientDpBean.setSwitchStatus(parseBean.getSwitchStatus());
            clientDpBean.setStatus(curBean.getStatus());
            clientDpBean.setDisplayStatus(curBean.getDisplayStatus());
            clientDpBean.setTitle(curBean.getName());
            clientDpBean.setParentId(bean.getId());
            clientDpBean.setOnline(bean.isOnline());
            clientDpBean.setId(curBean.getDpId());
            clientDpBean.setIndex(i);
            clientDpBean.setBoolDp("bool".equals(curBean.getType()));
            if (absIconFontService != null) {
                clientDpBean.setIconFontContent(absIconFontService.getIconFontContent(curBean.getIconFont()));
            }
            devClientBeanList.add(clientDpBean);
        }

        fillSensorUiBeans(parseBean, bean);
        bean.setDeviceUiBeanList(devClientBeanList);
    }

    /**
     * A parse bean without operable dps sets the sub-item list to null. Only switch statuses 0, 1
     * and 2 are copied; any other value, such as -1, leaves the row's previous status in place.
     */
    static void updateSwitchStatus(IClientParseBean clientParseBean, HomeItemUIBean bean) {
        if (clientParseBean.hasDpOperate()) {
            fillDeviceUiBeans(clientParseBean, bean);
        } else{
            bean.setDeviceUiBeanList(null);
        }
        switch (clientParseBean.getSwitchStatus()) {
            case 0:
                bean.setSwitchStatus(0);
                break;
            case 1:
                bean.setSwitchStatus(1);
                break;
            case 2:
                bean.setSwitchStatus(2);
        }
    }

    /**
     * A null display list leaves the row's sensor list unchanged; otherwise a new list gets one
     * sensor item, holding icon font and display status, for each display bean.
     */
    static void fillSensorUiBeans(IClientParseBean dpParseBean, HomeItemUIBean bean) {
        if (dpParseBean.getDpDisplayBeanList() != null) {
            List<SensorUIBean> sensorUIBeans = new ArrayList<>();

            for (IDpDisplayBean parseBean : dpParseBean.getDpDisplayBeanList()) {
                SensorUIBean sensorUIBean = new SensorUIBean();
                sensorUIBean.setIcon(parseBean.getIconFont());
                sensorUIBean.setContent(parseBean.getDisplayStatus());
                sensorUIBeans.add(sensorUIBean);
            }
            bean.setSensorUIBeanList(sensorUIBeans);
        }
    }

}
