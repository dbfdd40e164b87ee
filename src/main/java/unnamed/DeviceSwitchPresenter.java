/*
 * Builds the three lists shown on a device's switch menu panel: multi-control groups, parent rules
 * and single switch datapoints. loadMenu asks GroupRequestManager for the menu, and the reply
 * comes back as message 1009 or 1010 to handleMessage, which passes the parts to the three update
 * methods. Those methods share dpIds. The group and rule passes fill it, and the datapoint pass
 * reads it to leave out switches already used, so they must run in that order. Display names
 * prefer the device's local dpName map over the name sent by the server.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.bean.MenuSwitchBean;
import com.tuya.smart.panel.base.bean.MenuSwitchDetailBean;
import com.tuya.smart.panel.base.view.IPanelDeviceSwitchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DeviceSwitchPresenter extends BasePresenter {

    protected IPanelDeviceSwitchView view;
    private List<MenuSwitchBean> datapointList;
    private List<MenuSwitchBean> mcGroupList;
    private List<MenuSwitchBean> parentRuleList;
    /**
     * Datapoint ids claimed by any multi-control group or parent rule during the current menu
     * load; it is cleared once per 1009 message and otherwise only appended to.
     */
    private List<Integer> dpIds;
    private Activity activity;
    private GroupRequestManager requestManager;
    private String devId;
    /**
     * Scratch reference to whichever row bean is being built; every builder assigns a new bean
     * before touching it, so nothing carries over between rows.
     */
    private MenuSwitchBean tempBean;

    public DeviceSwitchPresenter(Context context, IPanelDeviceSwitchView view, String devId) {
        datapointList = new ArrayList<>();
        mcGroupList = new ArrayList<>();
        parentRuleList = new ArrayList<>();
        dpIds = new ArrayList<>();
        activity = (Activity) context;
        this.view = view;
        this.devId = devId;
        // Passing mHandler lets the manager post its replies back as messages, which arrive in
        // handleMessage.
        requestManager = new GroupRequestManager(context, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // menu loaded
            case 1009:
                MenuSwitchDetailBean bean = (MenuSwitchDetailBean) ((Result) msg.obj).getObj();
                // Reset before the group and rule passes because both append to dpIds and
                // updateDatapoints filters on it; without the reset, switches freed since an
                // earlier load would stay hidden.
                dpIds.clear();
                updateMcGroups(bean.getMcGroups());
                updateParentRules(bean.getParentRules());
                updateDatapoints(bean.getDatapoints());
                view.panelHideLoading();
                break;
            // menu loading failed
            case 1010:
                Result result = (Result) msg.obj;
                ToastUtils.showToast(activity, result.error);
                view.panelHideLoading();
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Turns each group into one row: the title is the group name and the name is its members'
     * datapoint names joined by single spaces, e.g. members Lamp, Fan, Heater give "Lamp Fan
     * Heater". Every member dpId is also recorded in dpIds. The view is updated even for a null or
     * empty input, which shows an empty list.
     */
    public void updateMcGroups(List<MenuSwitchDetailBean.McGroupsBean> mcGroups) {
        mcGroupList.clear();
        if (mcGroups != null && mcGroups.size() > 0) {
            for (MenuSwitchDetailBean.McGroupsBean mcGroupsBean : mcGroups) {
                tempBean = new MenuSwitchBean();
                String groupName = mcGroupsBean.getGroupName();
                tempBean.setTitle(groupName);

                List<MenuSwitchDetailBean.GroupDetailBean> groupDetails = mcGroupsBean.getGroupDetail();
                StringBuffer buffer = new StringBuffer();
                if (groupDetails != null && groupDetails.size() > 0) {
                    for (int i = 0; i < groupDetails.size(); i++) {
                        MenuSwitchDetailBean.GroupDetailBean groupDetailBean = groupDetails.get(i);
                        String dpName = "";
                        // The device's local map is keyed by dpId as a string, so id 3 is looked
                        // up as "3"; a missing or empty entry falls back to the name sent with the
                        // group.
                        Map map = TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getDpName();
                        if (map != null && map.size() != 0) {
                            dpName = (String) map.get(groupDetailBean.getDpId() + "");
                        }
                        if (TextUtils.isEmpty(dpName)) {
                            dpName = groupDetailBean.getDpName();
                        }
                        // The separator is skipped after the last entry, so the joined text has no
                        // trailing space.
                        if (i != groupDetails.size() - 1) {
                            buffer.append(dpName + " ");
                        } else {
                            buffer.append(dpName);
                        }
                        dpIds.add(groupDetailBean.getDpId());
                    }
                }
                tempBean.setName(buffer.toString());
                mcGroupList.add(tempBean);
            }
        }
        view.updateMcGroupsItemList(mcGroupList);
    }

    /**
     * Same row building as updateMcGroups, applied to parent rules: the rule name is the title,
     * its datapoint names are joined by spaces, and each dpId is added to dpIds.
     */
    public void updateParentRules(List<MenuSwitchDetailBean.ParentRulesBean> parentRules) {
        parentRuleList.clear();
        if (parentRules != null && parentRules.size() > 0) {
            for (MenuSwitchDetailBean.ParentRulesBean parentRulesBean : parentRules) {
                tempBean = new MenuSwitchBean();
                String groupName = parentRulesBean.getName();
                tempBean.setTitle(groupName);

                List<MenuSwitchDetailBean.DpListBean> dpListBeanList = parentRulesBean.getDpList();
                StringBuffer buffer = new StringBuffer();
                if (dpListBeanList != null && dpListBeanList.size() > 0) {
                    for (int i = 0; i < dpListBeanList.size(); i++) {
                        MenuSwitchDetailBean.DpListBean dpListBean = dpListBeanList.get(i);
                        String dpName = "";
                        Map map = TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getDpName();
                        if (map != null && map.size() != 0) {
                            dpName = (String) map.get(dpListBean.getDpId() + "");
                        }
                        if (TextUtils.isEmpty(dpName)) {
                            dpName = dpListBean.getDpName();
                        }
                        if (i != dpListBeanList.size() - 1) {
                            buffer.append(dpName + " ");
                        } else {
                            buffer.append(dpName);
                        }
                        dpIds.add(dpListBean.getDpId());
                    }
                }
                tempBean.setName(buffer.toString());
                parentRuleList.add(tempBean);

            }
        }
        view.updateParentRulesItemList(parentRuleList);
    }

    /**
     * datapointList is cleared and rebuilt here only when the server sends datapoints; a null or
     * empty list hands the job to loadDatapointsFromSchema instead.
     */
    public void updateDatapoints(List<MenuSwitchDetailBean.DatapointsBean> datapoints) {
        if (datapoints != null && datapoints.size() != 0) {
            datapointList.clear();
            for (MenuSwitchDetailBean.DatapointsBean bean : datapoints) {
                // only single switches that are not yet used by a group or rule
                if (bean.getCode().startsWith("switch_") && !bean.getCode().startsWith("switch_all") && !dpIds.contains(bean.getDpId())) {
                    // E.g. code switch_2 with dpId 2 reaches here, but switch_all never does, and
                    // neither does switch_2 if a group or rule already listed dpId 2.
                    tempBean = new MenuSwitchBean();
                    tempBean.setId(bean.getDpId());
                    String dpName = "";
                    Map map = TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getDpName();
                    if (map != null && map.size() != 0) {
                        dpName = (String) map.get(bean.getDpId() + "");
                    }
                    if (TextUtils.isEmpty(dpName)) {
                        dpName = bean.getName();
                    }
                    tempBean.setTitle(dpName);
                    datapointList.add(tempBean);
                }
            }
            // Sorted before the view gets it, so rows appear by ascending dpId whatever order the
            // server used.
            sortDatapoints();
            view.updateDatapointsItemList(datapointList);
        } else {
            loadDatapointsFromSchema();
        }

    }

    public void loadMenu() {
        requestManager.loadMenuSwitch(devId);
    }

    /**
     * Fallback list built from the device's schema map with the same switch_ and dpIds filter;
     * schema ids are strings, parsed with Integer.valueOf. When the schema map is null or empty
     * the list is cleared but the view is not updated.
     */
    public void loadDatapointsFromSchema() {
        datapointList.clear();
        Map<String, SchemaBean> datapoints = TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getSchemaMap();

        if (datapoints != null && datapoints.size() != 0) {
            for (SchemaBean bean : datapoints.values()) {
                if (bean.getCode().startsWith("switch_") && !bean.getCode().startsWith("switch_all") && !dpIds.contains(Integer.valueOf(bean.getId()))) {
                    tempBean = new MenuSwitchBean();
                    tempBean.setId(Integer.valueOf(bean.getId()));
                    tempBean.setTitle(bean.getName());
                    datapointList.add(tempBean);
                }
            }
            sortDatapoints();
            view.updateDatapointsItemList(datapointList);
        }

    }

    public void sortDatapoints() {
        Collections.sort(datapointList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareMenuBeans((MenuSwitchBean) o1, (MenuSwitchBean) o2);
            }

            public int compareMenuBeans(MenuSwitchBean lhs,
                                        MenuSwitchBean rhs) {

                // Ascending by id via subtraction, e.g. ids 4 and 1 give 3, so 1 sorts first.
                return lhs.getId() - rhs.getId();
            }
        });
    }


    @Override
    public void onDestroy() {
        // Drops the references to the request manager and the activity before the base class
        // teardown runs.
        requestManager = null;
        activity = null;
        super.onDestroy();
    }
}
