/*
 * Builds the panel's settings menu for a device or group, and filters a list of third-party
 * controls by the bits of a device's attribute. The constructor reads from the current home
 * whether the user is an admin and stores it in the static admin field. getMenuList writes the
 * caller's position text into the static position field before dispatching on type, so both are
 * set before any builder runs. Each builder reads the device or group from the home SDK's data
 * cache, adds IMenuBean rows to one or two groups and passes them to MenuBeanConverter.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.panel.base.model.IThirdControlPanelMore;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class ThirdControlMenuModel extends BaseModel implements IThirdControlPanelMore {
    /**
     * Static, so one value is shared by every instance and by the static builders. It changes only
     * when a HomeBean is found, so a later instance whose lookup fails keeps the earlier value.
     */
    private static boolean admin = false;
    /**
     * Static text shown in the position row, rewritten on every getMenuList call.
     */
    private static String position = "";

    /**
     * Null and empty input both become the empty string, which hides the position row for
     * non-admins.
     */
    private void setPosition(String locationPosition) {
        if (!TextUtils.isEmpty(locationPosition)) {
            position = locationPosition;
        } else {
            position = "";
        }
    }


    public ThirdControlMenuModel(Context context) {
        super(context);
        loadHomeAdmin();
    }

    /**
     * With no family service the home id stays 0 and the lookup uses 0. If no HomeBean comes back,
     * admin is left as it was.
     */
    private void loadHomeAdmin() {
        long homeId = 0;
        AbsFamilyService familyService = (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());
        if (familyService != null) {
            homeId = familyService.getCurrentHomeId();
        }
        HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
        if (homeBean != null) {
            admin = homeBean.isAdmin();
        }
    }

    public boolean isAdmin() {
        return admin;
    }


    /**
     * Sets position before dispatching, since every builder reads it. Types 1 to 9 each pick a
     * builder, and any other type yields an empty list. Type 2 ignores the passed name and uses
     * the device's own, and types 7 and 9 take no id.
     */
    @Override
    public List<MenuBean> getMenuList(Context context, String dataId, int type, String name, String locationPosition) {
        setPosition(locationPosition);
        switch (type) {
            case 1:
                return buildZigBeeSubDeviceMenu(dataId, name);
            case 2:
                return buildDeviceMenuById(dataId);
            case 3:
                return buildGroupMenu(dataId, name);
            case 4:
                return buildSharedDeviceFromMenu(dataId, name);
            case 5:
                return buildSharedDeviceMenu(dataId, name);
            case 6:
                return buildDeviceMenu(dataId, name);
            case 7:
                return buildGroupMenuSimple(name);
            case 8:
                return buildDeviceMenuByCategory(dataId, name);
            case 9:
                return buildBasicDeviceMenu(name);
            default:
                return new ArrayList<MenuBean>();
        }
    }

    /**
     * Lists the sync-control row only when bit 36 of the device attribute is set (mask 1L << 36 =
     * 68719476736). The shared-from row showing name and the help row follow. A device missing
     * from the cache just drops the sync row.
     */
    private List<MenuBean> buildSharedDeviceMenu(String dataId, String name) {
        ArrayList<ArrayList<IMenuBean>> menuList = new ArrayList<>();
        ArrayList<IMenuBean> advanceGroup = new ArrayList<>();

        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(dataId);

        if (deviceBean != null && (deviceBean.getAttribute() & (1l << 36)) != 0) {
            advanceGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item), "1", String.valueOf(R.id.action_sync_control)));
        }
        advanceGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_share_beshared), name, "0", String.valueOf(R.id.action_dev_from)));
        advanceGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), null, "1", String.valueOf(R.id.action_feedback)));
        menuList.add(advanceGroup);
        return MenuBeanConverter.toMenuBeans(menuList);
    }

    /**
     * Needs no device lookup. Rename, network check, device info and help always appear; position
     * needs admin or a non-empty position, while share and check update need admin.
     */
    private List<MenuBean> buildBasicDeviceMenu(String name) {
        ArrayList<ArrayList<IMenuBean>> menuList = new ArrayList<>();
        ArrayList<IMenuBean> firstGroup = new ArrayList<>();

        firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), name, "1", String.valueOf(R.id.action_rename)));
        if (admin || !TextUtils.isEmpty(position)) {
            firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "1", String.valueOf(R.id.action_dev_position)));
        }

        if (admin) {
            firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share)));
        }

        // The title is empty, and the network-check text sits in the slot that holds the device
        // name in the rename row.
        firstGroup.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check)));
        firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info)));

        ArrayList<IMenuBean> advanceGroup = new ArrayList<>();
        advanceGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), "1", String.valueOf(R.id.action_feedback)));
        if (admin) {
            advanceGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update)));
        }
        menuList.add(firstGroup);
        menuList.add(advanceGroup);
        return MenuBeanConverter.toMenuBeans(menuList);
    }

    /**
     * Network check needs a cached device whose isSigMesh and isBleMeshWifi are both true, and
     * attribute bit 36 adds sync control. For admins, bit 32 adds the multi-control link row, bit
     * 29 adds the link row, and create group and check update are added without any device test. A
     * missing device keeps only the rows that don't test it.
     */
    private List<MenuBean> buildDeviceMenu(String dataId, String name) {
        ArrayList<ArrayList<IMenuBean>> menuList = new ArrayList<>();
        ArrayList<IMenuBean> firstGroup = new ArrayList<>();

        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(dataId);

        firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), name, "1", String.valueOf(R.id.action_rename)));
        if (admin || !TextUtils.isEmpty(position)) {
            firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "1", String.valueOf(R.id.action_dev_position)));
        }

        if (deviceBean != null && deviceBean.isSigMesh() && deviceBean.isBleMeshWifi()) {
            firstGroup.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check)));
        }

        if (deviceBean != null && (deviceBean.getAttribute() & (1l << 36)) != 0) {
            firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item), "1", String.valueOf(R.id.action_sync_control)));
        }

        // Example: an admin with attribute 0x100000000 (bit 32 only) and a non-SIG-mesh device
        // gets rename, position, multi-control link, share, create group and device info in the
        // first group.
        if (admin && deviceBean != null && (deviceBean.getAttribute() & (1l << 32)) != 0) {
            firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_bind_multi_control_link), "1", String.valueOf(R.id.action_mutil_switch_link)));
        }

        if (admin) {
            firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share)));
        }

        if (admin && deviceBean != null && (deviceBean.getAttribute() & (1l << 29)) != 0) {
            firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_link), "1", String.valueOf(R.id.action_link)));
        }

        if (admin) {
            firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_create), "1", String.valueOf(R.id.action_add_group)));
        }

        firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info)));


        ArrayList<IMenuBean> thirdGroup = new ArrayList<>();
        thirdGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), "1", String.valueOf(R.id.action_feedback)));
        if (admin) {
            thirdGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update)));
        }

        menuList.add(firstGroup);
        menuList.add(thirdGroup);

        return MenuBeanConverter.toMenuBeans(menuList);
    }

    /**
     * Same rows and gates as buildDeviceMenu except that there is no create-group row. Check
     * update is also gated on the device category below.
     */
    private List<MenuBean> buildDeviceMenuByCategory(String dataId, String name) {
        ArrayList<ArrayList<IMenuBean>> menuList = new ArrayList<>();
        ArrayList<IMenuBean> firstGroup = new ArrayList<>();

        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(dataId);

        firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), name, "1", String.valueOf(R.id.action_rename)));
        if (admin || !TextUtils.isEmpty(position)) {
            firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "1", String.valueOf(R.id.action_dev_position)));
        }

        if (deviceBean != null && deviceBean.isSigMesh() && deviceBean.isBleMeshWifi()) {
            firstGroup.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check)));
        }

        if (deviceBean != null && (deviceBean.getAttribute() & (1l << 36)) != 0) {
            firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item), "1", String.valueOf(R.id.action_sync_control)));
        }

        if (admin && deviceBean != null && (deviceBean.getAttribute() & (1l << 32)) != 0) {
            firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_bind_multi_control_link), "1", String.valueOf(R.id.action_mutil_switch_link)));
        }

        if (admin) {
            firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share)));
        }

        if (admin && deviceBean != null && (deviceBean.getAttribute() & (1l << 29)) != 0) {
            firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_link), "1", String.valueOf(R.id.action_link)));
        }

        firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info)));


        ArrayList<IMenuBean> thirdGroup = new ArrayList<>();
        thirdGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), "1", String.valueOf(R.id.action_feedback)));
        // Takes the part of the category before the first comma. For a category "ab04,cd" that
        // part is "ab04", which ends in "04", so no check-update row appears even for an admin;
        // "ab03" would show it.
        if (admin && deviceBean != null && !deviceBean.getCategory().split(",")[0].endsWith("04")) {
            thirdGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update)));
        }

        menuList.add(firstGroup);
        menuList.add(thirdGroup);

        return MenuBeanConverter.toMenuBeans(menuList);
    }

    /**
     * Static builder for type 1. Network check appears only for a cached device that is not a
     * ZigBee sub-device and lacks product attribute bit 12. Share and check update are hidden for
     * 433 sub-devices, and there is no create-group row.
     */
    private static List<MenuBean> buildZigBeeSubDeviceMenu(String dataId, String name) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(dataId);
        ArrayList<ArrayList<IMenuBean>> menuList = new ArrayList<>();
        ArrayList<IMenuBean> firstGroup = new ArrayList<>();

        firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), name, "1", String.valueOf(R.id.action_rename)));
        if (admin || !TextUtils.isEmpty(position)) {
            firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "1", String.valueOf(R.id.action_dev_position)));
        }

        if (deviceBean != null && (!deviceBean.isZigBeeSubDev() && !hasProductAttribute(deviceBean))) {
            firstGroup.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check)));
        }


        if (deviceBean != null && (deviceBean.getAttribute() & (1l << 36)) != 0) {
            firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item), "1", String.valueOf(R.id.action_sync_control)));
        }

        if (admin && deviceBean != null && (deviceBean.getAttribute() & (1l << 32)) != 0) {
            firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_bind_multi_control_link), "1", String.valueOf(R.id.action_mutil_switch_link)));
        }

        if (admin && deviceBean != null && !deviceBean.is433SubDev()) {
            firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share)));
        }

        if (admin && deviceBean != null && (deviceBean.getAttribute() & (1l << 29)) != 0) {
            firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_link), "1", String.valueOf(R.id.action_link)));
        }

        firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info)));

        ArrayList<IMenuBean> thirdGroup = new ArrayList<>();
        thirdGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), "1", String.valueOf(R.id.action_feedback)));
        if (admin && deviceBean != null && !deviceBean.is433SubDev()) {
            thirdGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update)));
        }

        menuList.add(firstGroup);
        menuList.add(thirdGroup);
        return MenuBeanConverter.toMenuBeans(menuList);
    }

    /**
     * Static form of buildSharedDeviceMenu with the same rows and the same bit 36 gate, used for
     * type 4.
     */
    private static List<MenuBean> buildSharedDeviceFromMenu(String dataId, String name) {
        ArrayList<ArrayList<IMenuBean>> menuList = new ArrayList<>();
        ArrayList<IMenuBean> advanceGroup = new ArrayList<>();

        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(dataId);
        if (deviceBean != null && (deviceBean.getAttribute() & (1l << 36)) != 0) {
            advanceGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item), "1", String.valueOf(R.id.action_sync_control)));
        }
        advanceGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_share_beshared), name, "0", String.valueOf(R.id.action_dev_from)));
        advanceGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), null, "1", String.valueOf(R.id.action_feedback)));

        menuList.add(advanceGroup);
        return MenuBeanConverter.toMenuBeans(menuList);
    }

    /**
     * Returns an empty list when the id isn't in the cache, so the later deviceBean != null tests
     * here always pass. The rename row shows the device's own name.
     */
    private static List<MenuBean> buildDeviceMenuById(String id) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(id);
        if (deviceBean == null) {
            return new ArrayList<>();
        }
        String name = deviceBean.getName();
        ArrayList<ArrayList<IMenuBean>> menuList = new ArrayList<>();
        ArrayList<IMenuBean> firstGroup = new ArrayList<>();

        firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), name, "1", String.valueOf(R.id.action_rename)));
        if (admin || !TextUtils.isEmpty(position)) {
            firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "1", String.valueOf(R.id.action_dev_position)));
        }

        if (!deviceBean.isZigBeeSubDev() && !hasProductAttribute(deviceBean)) {
            firstGroup.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check)));
        }


        if (deviceBean != null && (deviceBean.getAttribute() & (1l << 36)) != 0) {
            firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item), "1", String.valueOf(R.id.action_sync_control)));
        }
        if (admin && deviceBean != null && (deviceBean.getAttribute() & (1l << 32)) != 0) {
            firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_bind_multi_control_link), "1", String.valueOf(R.id.action_mutil_switch_link)));
        }

        if (admin) {
            firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share)));

            // Share is added for every admin here, 433 sub-devices included, unlike the type 1
            // menu.
            if (!deviceBean.isZigBeeSubDev()) {
                firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_create), "1", String.valueOf(R.id.action_add_group)));
            } else {
                //Zigbee子设备的网关版本不低于1.0.2时才可创建群组
                if (!TextUtils.isEmpty(deviceBean.getMeshId())) {
                    // The gateway is found through the sub-device's mesh id. If it is not cached,
                    // or TuyaUtil.compareVersion of its getCadv() against "1.0.2" is below 0, no
                    // create-group row is added.
                    DeviceBean meshBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getMeshId());
                    if (meshBean != null && TuyaUtil.compareVersion(meshBean.getCadv(), "1.0.2") >= 0) {
                        firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_create), "1", String.valueOf(R.id.action_add_group)));
                    }
                }
            }
        }
        if (admin && deviceBean != null && (deviceBean.getAttribute() & (1l << 29)) != 0) {
            firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_link), "1", String.valueOf(R.id.action_link)));
        }

        firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info)));

        ArrayList<IMenuBean> thirdGroup = new ArrayList<>();
        thirdGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), "1", String.valueOf(R.id.action_feedback)));
        if (admin && deviceBean != null && !deviceBean.is433SubDev()) {
            thirdGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update)));
        }

        menuList.add(firstGroup);
        menuList.add(thirdGroup);

        return MenuBeanConverter.toMenuBeans(menuList);
    }

    /**
     * Type 3 menu in one group: rename, position when admin or a position is set, edit devices for
     * admins, share for admins unless the cached group has type 2, then help.
     */
    private static List<MenuBean> buildGroupMenu(String groupID, String groupName) {
        ArrayList<ArrayList<IMenuBean>> menuList = new ArrayList<>();
        ArrayList<IMenuBean> firstGroup = new ArrayList<>();

        firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename), groupName, "1", String.valueOf(R.id.action_group_rename)));
        if (admin || !TextUtils.isEmpty(position)) {
            firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position), position, "1", String.valueOf(R.id.action_group_position)));
        }

        if (admin) {
            firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_edit_devices), "1", String.valueOf(R.id.action_edit_group)));
        }

        GroupBean mGroupBean = null;
        // A given id must be numeric, or Long.parseLong throws NumberFormatException. A null id
        // skips the lookup and leaves mGroupBean null, so admins still get share.
        if(groupID != null){
            mGroupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(groupID));
        }

        if (admin && (mGroupBean == null || mGroupBean.getType() != 2)) {
            firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_panel_share_group), "1", String.valueOf(R.id.action_share)));
        }

        firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), "1", String.valueOf(R.id.action_feedback)));
        menuList.add(firstGroup);
        return MenuBeanConverter.toMenuBeans(menuList);
    }


    /**
     * Type 7 menu with no lookup and no help row: rename, position, and edit devices for admins.
     */
    private static List<MenuBean> buildGroupMenuSimple(String groupName) {
        ArrayList<ArrayList<IMenuBean>> menuList = new ArrayList<>();
        ArrayList<IMenuBean> firstGroup = new ArrayList<>();

        firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename), groupName, "1", String.valueOf(R.id.action_group_rename)));
        if (admin || !TextUtils.isEmpty(position)) {
            firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position), position, "1", String.valueOf(R.id.action_group_position)));
        }

        if (admin) {
            firstGroup.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_edit_devices), "1", String.valueOf(R.id.action_edit_group)));
        }

        menuList.add(firstGroup);

        return MenuBeanConverter.toMenuBeans(menuList);
    }

    /**
     * No requests are started by this model, so there is nothing to cancel.
     */
    @Override
    public void onDestroy() {

    }


    @Override
    public List<ThirdControlBean> getThirdControlList(String groupID,ArrayList<ThirdControlBean> panelMoreBeans) {
        return filterThirdControlsByAttribute(groupID,panelMoreBeans);
    }

    /**
     * Looks groupID up with getDeviceBean and keeps, in input order, each control whose
     * getAttributeSign() bit is set in that device's attribute. Example: attribute 0x20 (bit 5)
     * keeps a control with sign 5 and drops one with sign 6. A device missing from the cache gives
     * an empty list.
     */
    private List<ThirdControlBean> filterThirdControlsByAttribute(String groupID,ArrayList<ThirdControlBean> panelMoreBeans){
        List<ThirdControlBean> resultLists = new ArrayList<>();

        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(groupID);
        if(deviceBean == null){
            return resultLists;
        }
        for (int index = 0; index < panelMoreBeans.size(); index++) {
            ThirdControlBean thirdControlBean = panelMoreBeans.get(index);
            // Java uses only the low six bits of a long shift count, so a sign of 64 tests bit 0.
            if((deviceBean.getAttribute() & (1L << thirdControlBean.getAttributeSign())) != 0){
                resultLists.add(thirdControlBean);
            }
        }

        return resultLists;
    }

    /**
     * True only when the device has a product bean and bit 12 (mask 0x1000, 4096) of its attribute
     * is set. A null product bean counts as false, which lets network check through in the
     * callers.
     */
    private static boolean hasProductAttribute(DeviceBean deviceBean) {
        return deviceBean.getProductBean() != null && (deviceBean.getProductBean().getAttribute() & 0x1000L) != 0;
    }
}
