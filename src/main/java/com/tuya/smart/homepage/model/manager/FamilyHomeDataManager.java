package com.tuya.smart.homepage.model.manager;

import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AbsHomeDataManager;
import unnamed.DevDataManager;
import unnamed.DevIdUtils;
import unnamed.GroupItemProvider;
import unnamed.WarnMonitorManager;

/**
 * The current home's rows: the devices ({@link DevDataManager}) and groups ({@link GroupItemProvider}) of the home
 * turned into {@link HomeItemUIBean}s, with the devices' warnings ({@link WarnMonitorManager}).
 */
public class FamilyHomeDataManager {

    /** What the rows need from the home page's model. */
    public interface OnDataGetListener {
        boolean hasLocationPermission();

        boolean isBleEnabled();

        ITuyaHome getTuyaHome();

        List<HomeItemUIBean> getHomeItems();

        boolean isShown(String id);

        void notifyDataChanged(boolean showErrorTip, boolean updateToSdk);

        void onDataError();
    }

    /**
     * Created lazily; getInstance is synchronized, so only one instance is made.
     */
    private static FamilyHomeDataManager instance;

    /**
     * CopyOnWriteArrayList lets readers iterate while refreshes change the rows; getHomeItems
     * hands out this live list.
     */
    private final List<HomeItemUIBean> homeItems = new CopyOnWriteArrayList<>();
    private DevDataManager devDataManager;
    private GroupItemProvider groupItemProvider;
    private WarnMonitorManager warnMonitorManager;
    private OnDataGetListener listener;
    private long homeId;

    public static synchronized FamilyHomeDataManager getInstance() {
        if (instance == null) {
            instance = new FamilyHomeDataManager();
        }
        return instance;
    }

    /**
     * Must run before the other calls, which use these three managers; calling it again replaces
     * them.
     */
    public void init() {
        devDataManager = new DevDataManager();
        groupItemProvider = new GroupItemProvider();
        warnMonitorManager = new WarnMonitorManager();
    }

    /**
     * The same listener is passed to the device and group managers.
     */
    public void setOnDataGetListener(OnDataGetListener listener) {
        this.listener = listener;
        devDataManager.setDataGetListener(listener);
        groupItemProvider.setDataGetListener(listener);
    }

    public void setHomeId(long homeId) {
        // Switching homes drops the old home's rows; setting the same id keeps them.
        if (this.homeId != homeId) {
            homeItems.clear();
        }
        this.homeId = homeId;
        warnMonitorManager.setHomeId(homeId);
    }

    public List<HomeItemUIBean> getHomeItems() {
        return homeItems;
    }

    /** Rebuilds the rows from the home's devices and groups; rows of what left the home go. */
    public void refreshItems() {
        // Rows whose id is no longer a device or group key are dropped.
        List<String> keys = new ArrayList<>(devDataManager.getAllKeys());
        keys.addAll(groupItemProvider.getAllKeys());
        List<HomeItemUIBean> gone = new ArrayList<>();
        for (HomeItemUIBean item : homeItems) {
            if (!keys.contains(item.getId())) {
                gone.add(item);
            }
        }
        homeItems.removeAll(gone);
        boolean hasError = devDataManager.updateAllData();
        // The group update runs even after a device error; the || keeps an earlier error.
        hasError = groupItemProvider.updateAllData() || hasError;
        // Warnings are bound only after the stale rows are removed.
        warnMonitorManager.bindMonitorData(homeItems);
        // Only errors notify here: the error tip is shown and nothing is sent to the SDK.
        if (hasError && listener != null) {
            listener.notifyDataChanged(true, false);
        }
    }

    /** In the home's order of devices (the highest first, as the device order page shows it), then by the time they were added. */
    public void sortItems() {
        List<HomeItemUIBean> sorted = new ArrayList<>(homeItems);
        Collections.sort(sorted, new Comparator<HomeItemUIBean>() {
            @Override
            public int compare(HomeItemUIBean o1, HomeItemUIBean o2) {
                // A higher clientSortId comes first, e.g. 5 before 2; ties go by activeTime,
                // oldest first.
                if (o1.getClientSortId() != o2.getClientSortId()) {
                    return o1.getClientSortId() > o2.getClientSortId() ? -1 : 1;
                }
                return Long.compare(o1.getActiveTime(), o2.getActiveTime());
            }
        });
        // Replaced in two steps, so a reader between them sees an empty list.
        homeItems.clear();
        homeItems.addAll(sorted);
    }

    /** The device or group behind a row. */
    public Object getItemData(HomeItemUIBean item) {
        // Group keys go to the group provider, and every other id goes to the devices.
        AbsHomeDataManager<?> manager = DevIdUtils.isGroupKey(item.getId()) ? groupItemProvider : devDataManager;
        return manager.findDataById(item.getId());
    }

    /** The device or group behind the row with this id. */
    public Object getItemData(String id) {
        AbsHomeDataManager<?> manager = DevIdUtils.isGroupKey(id) ? groupItemProvider : devDataManager;
        return manager.findDataById(id);
    }

    /** Shows all functions of one row (and of no other row of the list); true when something changed. */
    public boolean updateShownData(List<HomeItemUIBean> showItems, HomeItemUIBean item, boolean isShow) {
        boolean changed = false;
        // A null or empty list falls back to all of the home's rows.
        List<HomeItemUIBean> items = showItems != null && !showItems.isEmpty() ? showItems : homeItems;
        for (HomeItemUIBean bean : items) {
            // Every other row is collapsed; isShow false collapses the chosen row as well.
            boolean show = bean.equals(item) && isShow;
            if (bean.isShowAllSubItems() != show) {
                bean.setShowAllSubItems(show);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * The three managers stay; setOnDataGetListener must be called again before data callbacks
     * resume.
     */
    public void release() {
        homeItems.clear();
        homeId = 0;
        listener = null;
        devDataManager.setDataGetListener(null);
        groupItemProvider.setDataGetListener(null);
        warnMonitorManager.release();
    }
}
