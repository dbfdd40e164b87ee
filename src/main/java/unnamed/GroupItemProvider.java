/*
 * Supplies groups of the current home to the shared home-list machinery in AbsHomeDataManager by
 * implementing its per-entry hooks for GroupBean. Every lookup fetches the home's owned and shared
 * groups fresh from the SDK, so no group list is cached here. Ui ids are built and parsed with the
 * DevIdUtils group-key helpers and matched against each group's numeric id. Some hooks return
 * fixed values for groups: online is always true, the error code is always 0 and cacheable is
 * always false. Room membership, switch and sensor state, and status tips are written into the
 * HomeItemUIBean passed in.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each overridden hook delegates to a protected or public helper further down, so subclasses can
 * change one behaviour without touching the hook.
 */
public class GroupItemProvider extends AbsHomeDataManager<GroupBean> {

    @Override
    protected void updateRoomInfo(HomeItemUIBean itemUIBean, GroupBean group) {
        fillRoomBelongOf(itemUIBean, group);
    }

    @Override
    protected void updateWithParseBean(GroupBean gb, IClientParseBean data, HomeItemUIBean itemUIBean) {
        fillGroupParseData(gb, data, itemUIBean);
    }

    @Override
    protected void updateStatusTip(GroupBean gb, HomeItemUIBean itemUIBean) {
        fillGroupStatusTip(gb, itemUIBean);
    }

    @Override
    public GroupBean findDataById(String id) {
        return findGroupById(id);
    }

    @Override
    public String getUniqueId(GroupBean groupBean) {
        return buildUiId(groupBean);
    }

    @Override
    public String getDeviceKey(GroupBean groupBean) {
        return getGroupTitle(groupBean);
    }

    @Override
    public GroupBean findDataByKey(Object key) {
        return findGroup(key);
    }

    @Override
    protected long getErrorCode(GroupBean entry) {
        // Groups carry no error timestamp here, so the value is always 0.
        return getZeroTime(entry);
    }

    @Override
    protected boolean isOnline(GroupBean entry) {
        // Groups are always reported online.
        return isEnabled(entry);
    }

    @Override
    protected boolean isShared(GroupBean entry) {
        return isShare(entry);
    }

    @Override
    protected String getTitle(GroupBean entry) {
        return getName(entry);
    }

    @Override
    protected int getRoomSortId(GroupBean entry) {
        return getDisplayOrderOf(entry);
    }

    @Override
    protected int getClientSortId(GroupBean gb) {
        return getHomeDisplayOrderOf(gb);
    }

    @Override
    protected long getActiveTime(GroupBean entry) {
        return getTime(entry);
    }

    protected String getIcon(GroupBean entry) {
        return getIconUrl(entry);
    }

    @Override
    protected boolean isCacheable(GroupBean entry) {
        // Always false for groups.
        return isHidden(entry);
    }

    @Override
    protected boolean isDataValid(GroupBean entry) {
        return hasNameOrIcon(entry);
    }

    protected IClientParseBean getParseData(GroupBean entry) {
        return updateParseData(entry);
    }

    protected IClientParseBean getDeviceParseData(GroupBean deviceBean) {
        return getDeviceParse(deviceBean);
    }

    @Override
    public List<GroupBean> getAllData() {
        // A new list is built on each call, so callers can keep or change it freely. When the
        // current home is not loaded, the result is empty.
        List<GroupBean> groupBeanList = new CopyOnWriteArrayList<>();
        HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(familyService.getCurrentHomeId());

        if (homeBean != null) {
            // Owned groups come first, followed by shared groups.
            groupBeanList.addAll(homeBean.getGroupList());
            groupBeanList.addAll(homeBean.getSharedGroupList());
        }

        return groupBeanList;
    }

    public GroupBean findGroup(Object key) {
        // The key must be a boxed Long; any other type throws ClassCastException, and null throws
        // NullPointerException on unboxing.
        long findId = (Long) key;
        List<GroupBean> allGroups = getAllData();

        // Linear scan over a freshly fetched list; the first group whose numeric id matches wins.
        for (GroupBean groupBean : allGroups) {
            if (findId == groupBean.getId()) {
                return groupBean;
            }
        }

        return null;
    }

    public String buildUiId(GroupBean groupBean) {
        return DevIdUtils.groupKey(groupBean);
    }

    @Override
    public List<String> getAllKeys() {
        List<String> resultIds = new ArrayList<>();

        for (GroupBean group : getAllData()) {
            resultIds.add(buildUiId(group));
        }

        return resultIds;
    }

    protected String getIconUrl(GroupBean groupBean) {
        return groupBean.getIconUrl();
    }

    protected int getDisplayOrderOf(GroupBean groupBean) {
        // A null group sorts as 0 instead of failing.
        if (groupBean != null) {
            return groupBean.getDisplayOrder();
        }

        return 0;
    }

    protected int getHomeDisplayOrderOf(GroupBean groupBean) {
        if (groupBean != null) {
            return groupBean.getHomeDisplayOrder();
        }

        return 0;
    }

    protected boolean isEnabled(GroupBean entry) {
        return true;
    }

    protected boolean isShare(GroupBean gb) {
        return gb.isShare();
    }

    protected String getName(GroupBean bean) {
        return bean.getName();
    }

    protected long getZeroTime(GroupBean entry) {
        return 0;
    }

    protected long getTime(GroupBean entry) {
        return entry.getTime();
    }

    protected boolean isHidden(GroupBean entry) {
        return false;
    }

    public GroupBean findGroupById(String uiUD) {
        // Null or non-group keys are rejected before parsing, so groupIdFromKey only ever sees
        // group keys.
        if (uiUD == null || !isGroupUiId(uiUD)) {
            return null;
        }

        long groupId = DevIdUtils.groupIdFromKey(uiUD);
        List<GroupBean> allGroups = getAllData();

        for (GroupBean groupBean : allGroups) {
            if (groupId == groupBean.getId()) {
                return groupBean;
            }
        }

        return null;
    }

    protected void fillRoomBelongOf(HomeItemUIBean itemUIBean, GroupBean group) {
        // With no home loaded the method returns before clearing, so the previous room values stay
        // on the bean.
        if (dataGetListener.getTuyaHome() == null) {
            return;
        }

        // The list is rebuilt from scratch so rooms the group has left do not linger.
        itemUIBean.getRoomBelongList().clear();
        List<RoomBean> roomBeanList = dataGetListener.getTuyaHome().getHomeBean().getRooms();
        boolean noRoomBelongs = true;

        for (RoomBean roomBean : roomBeanList) {
            boolean roomContains = false;

            // The inner loop stops at the first match, so each room id is added at most once.
            for (GroupBean geo : roomBean.getGroupList()) {
                if (geo.getId() == group.getId()) {
                    itemUIBean.getRoomBelongList().add(roomBean.getRoomId());
                    roomContains = true;
                    break;
                }
            }

            if (roomContains) {
                noRoomBelongs = false;
                // With several matching rooms the name of the last one wins. Example: rooms A and
                // B both hold the group, so the id list is [A, B] and the room label is "B".
                itemUIBean.setRoomBelong(roomBean.getName());
            }
        }

        if (noRoomBelongs) {
            // An empty label marks a group that belongs to no room.
            itemUIBean.setRoomBelong("");
        }
    }

    protected void fillGroupParseData(GroupBean groupBean, IClientParseBean parseData, HomeItemUIBean itemUIBean) {
        // Switch state is applied first, then the sensor beans, both taken from the same parse
        // data.
        updateSwitchStatus(parseData, itemUIBean);
        fillSensorUiBeans(parseData, itemUIBean);
    }

    protected void fillGroupStatusTip(GroupBean group, HomeItemUIBean itemUIBean) {
        // Mesh groups always get an empty tip; other groups fall back to the base class logic.
        if (isMeshGroup(group)) {
            itemUIBean.setStatusTip("");
        } else {
            super.updateStatusTip(group, itemUIBean);
        }
    }

    public boolean isGroupUiId(String uiUD) {
        return DevIdUtils.isGroupKey(uiUD);
    }

    public String getGroupTitle(GroupBean groupBean) {
        return DevIdUtils.groupId(groupBean);
    }

    public Object parseUiId(String uiId) {
        return DevIdUtils.groupIdFromKey(uiId);
    }

    protected IClientParseBean updateParseData(GroupBean groupBean) {
        // Without a device service there is no parse data, and null is returned.
        if (deviceService != null) {
            return deviceService.updateGroupParseData(groupBean);
        } else {
            return null;
        }
    }

    protected IClientParseBean getDeviceParse(GroupBean groupBean) {
        if (deviceService != null) {
            // The parse data is looked up by the group's numeric id, not by its ui id.
            return deviceService.getDeviceParse(groupBean.getId());
        } else {
            return null;
        }
    }

    protected boolean hasNameOrIcon(GroupBean groupBean) {
        // Only null, or both name and icon empty, count as invalid.
        if (groupBean != null && (!TextUtils.isEmpty(groupBean.getName()) || !TextUtils.isEmpty(groupBean.getIconUrl()))) {
            return true;
        } else {
            return false;
        }
    }
}
