/*
 * Drives the screen for a multi-control group that links one switch datapoint of the current
 * device with datapoints on other devices. The constructor reads devId, dpId, name and switchName
 * from the Bundle and starts loading. Load results, save results and enable or disable results
 * come back through handleMessage. detailList, with the current device kept first, and the
 * parallel devIds list are the shared state: addDetail and removeDetail edit them and then save,
 * and buildGroupJson serialises them. A group needs at least two entries to be saved with members
 * or switched on.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.GroupExprBean;
import com.tuya.smart.panel.base.bean.GroupMutilExprBean;
import com.tuya.smart.panel.base.bean.PanelMutilExprParentRules;
import com.tuya.smart.panel.base.bean.PanelMutilGroupLinkBean;
import com.tuya.smart.panel.base.view.IPanelMultiFragmentView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MultiGroupPresenter extends BasePresenter {
    /**
     * Group members shown by the view; index 0 holds the current device whenever the loaded group
     * contains it or no members exist.
     */
    private List<GroupExprBean.GroupDetailBean> detailList;
    private Context context;
    private IPanelMultiFragmentView view;
    /**
     * Server id of the group; it stays 0 until a load or save reply supplies one.
     */
    private long groupId;
    /**
     * Detail id of the current device's entry; it is reused when the list falls back to a single
     * entry, so it keeps the value from the last load.
     */
    private long currentDetailId;
    private GroupRequestManager requestManager;
    private GroupExprBean.GroupDetailBean tempDetail;
    private String devId;
    private String dpId;
    private String name;
    private String switchName;
    private GroupExprBean groupExpr;
    /**
     * Rules that reference this group, kept from the last load; a non-empty list blocks toggling
     * the enabled state.
     */
    private List<PanelMutilExprParentRules> parentRules;

    public MultiGroupPresenter(Context context, IPanelMultiFragmentView view, Bundle bundle) {
        detailList = new ArrayList<>();
        devIds = new ArrayList<>();
        this.context = context;
        this.view = view;
        devId = bundle.getString("devId");
        dpId = bundle.getString("dpId");
        name = bundle.getString("name");
        switchName = bundle.getString("switchName");
        requestManager = new GroupRequestManager(context, mHandler);
        // Loading starts during construction, so the view must be ready to take updates when the
        // reply arrives.
        loadData();
    }

    public void loadData() {
        requestManager.loadMultiGroup(devId, dpId);
    }


    /**
     * Rebuilds both lists from a loaded group. When the group has members, it copies the id,
     * enabled flag and name to the view. When it has none, or is null, it leaves a single entry
     * for the current device named by switchName, and still takes the name and id from a non-null
     * group.
     */
    private void updateGroupView(GroupMutilExprBean multiData) {
        detailList.clear();
        devIds.clear();
        if (multiData != null && multiData.getGroupDetail() != null && multiData.getGroupDetail().size() != 0) {
            groupId = multiData.getId();
            view.updateMutilCheck(multiData.isEnabled());
            view.updateMutilName(multiData.getGroupName());

            for (GroupMutilExprBean.GroupDetailBean bean : multiData.getGroupDetail()) {
                String dpName = "";
                // A member device may be unknown locally; in that case no map is read and the
                // server-supplied dpName is used.
                Map map = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getDevId()) == null ? null : TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getDevId()).getDpName();
                if (map != null && map.size() != 0) {
                    dpName = (String) map.get(bean.getDpId() + "");
                }
                if (TextUtils.isEmpty(dpName)) {
                    dpName = bean.getDpName();
                }
                GroupExprBean.GroupDetailBean detailBean = buildDetailBean(bean.getDevId(), bean.getDpId(), bean.getId(), dpName);
                // The current device always stays at the top of the list
                if (TextUtils.equals(bean.getDevId(), devId)) {
                    currentDetailId = bean.getId();
                    detailList.add(0, detailBean);
                } else {
                    detailList.add(detailBean);
                }
                devIds.add(bean.getDevId());
            }
            view.updateAdapte(detailList);
        } else {
            devIds.add(devId);
            // dpId comes from the Bundle as a string, e.g. "1" becomes datapoint 1.
            detailList.add(0, buildDetailBean(devId, Integer.valueOf(dpId), currentDetailId, switchName));
            if (multiData != null) {
                view.updateMutilName(multiData.getGroupName());
                groupId = multiData.getId();
            }
            view.updateAdapte(detailList);
        }
    }

    /**
     * Builds a new bean on every call; tempDetail only points at the most recent one.
     */
    private GroupExprBean.GroupDetailBean buildDetailBean(String devId, int dpId, long id, String dpName) {
        tempDetail = new GroupExprBean.GroupDetailBean();
        tempDetail.setDevId(devId);
        tempDetail.setDpId(dpId);
        tempDetail.setSwitchName(dpName);
        tempDetail.setId(id);
        return tempDetail;
    }

    /**
     * Appends a member and saves at once; with the current device already listed, this gives two
     * entries, enough for the save to carry members.
     */
    public void addDetail(String devId, int dpId, long id, String dpName) {
        devIds.add(devId);
        detailList.add(buildDetailBean(devId, dpId, id, dpName));
        view.updateAdapte(detailList);
        saveGroup();
    }

    public ArrayList<String> getDevIds() {
        return devIds;
    }

    /**
     * Device id for each entry of detailList, added in the same order; getDevIds hands out this
     * list itself.
     */
    private ArrayList<String> devIds;

    /**
     * 只有两个item时，删除第二个item,整个组将被解散
     */
    public void removeDetail(int position) {
        // Removing position 1 of two resets the list to the single-entry state through
        // updateGroupView(null). Otherwise the entry's device id is removed by value, which takes
        // out the first matching id.
        if (position == 1 && detailList.size() == 2) {
            updateGroupView(null);
        } else {
            devIds.remove(detailList.get(position).getDevId());
            detailList.remove(position);
            view.updateAdapte(detailList);
        }
        // Saved in both branches; with one entry left, the JSON carries no details.
        saveGroup();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // group saved
            case 1003:
                GroupMutilExprBean multiData = (GroupMutilExprBean) ((Result) msg.obj).obj;
                // An id from an earlier load or save is kept; only a group still at id 0 adopts
                // the one in the reply.
                if (multiData != null && groupId == 0) {

                    groupId = multiData.getId();
                }
                if (detailList.size() <= 1) {
                    view.updateMutilCheck(false);
                    view.updateMutilName(name);
                } else {
                    view.updateMutilCheck(true);
                }
                break;
            // saving failed
            case 1004:
                showConfirmDialog(((Result) msg.obj).error);
                break;
            // group loaded
            case 1005:
                PanelMutilGroupLinkBean bean = (PanelMutilGroupLinkBean) ((Result) msg.obj).obj;
                parentRules = bean.getParentRules();
                updateGroupView(bean.getMultiGroup());
                break;
            // loading failed
            case 1006:
                Result result = (Result) msg.obj;
                ToastUtils.showToast(context, result.error);
                break;
            // enabled state changed
            case 1007:
                String toast;
                // Reads the switch state the user just set to choose the toast text.
                if (view.mutilCheck()) {
                    toast = context.getString(R.string.ty_device_bind_status_enable);
                } else {
                    toast = context.getString(R.string.ty_device_bind_status_disable);
                }
                ToastUtils.showToast(context, toast);
                break;
            // changing the enabled state failed, revert the switch
            case 1008:
                ToastUtils.showToast(context, R.string.fail);
                // Flips the switch back to the state it had before the failed request.
                view.updateMutilCheck(!view.mutilCheck());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Returns true and shows an error dialog whose buttons do nothing further when parent rules
     * exist; false lets the caller go on.
     */
    public boolean checkAutoRules() {
        if (parentRules != null && parentRules.size() != 0) {
            FamilyDialogUtils.showConfirmAndCancelDialog(context, "", context.getString(R.string.ty_device_bind_auto_error), context.getString(R.string.Confirm), new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {

                }

                @Override
                public void onCancelClick() {

                }
            });
            return true;
        }
        return false;
    }

    public void showGroupNameDialog() {
        // Naming needs at least two entries, the same threshold used for saving members.
        if (detailList.size() <= 1) {
            ToastUtils.showToast(context, R.string.ty_device_add_link_device_tip);
            return;
        }
        FamilyDialogUtils.showInputDialog((Activity) context, context.getString(R.string.ty_device_bind_multi_control_group_name), "", view.mutilGroupName(), context.getString(R.string.cancel), context.getString(R.string.save), new FamilyDialogUtils.InputDialogListener() {
            @Override
            public boolean onConfirm(String value) {
                hideKeyboard();
                // Every path returns true, including rejected input; the name is applied and saved
                // only when it has 1 to 15 characters, e.g. a 16-character name is refused.
                if (TextUtils.isEmpty(value)) {
                    ToastUtils.showToast(context, R.string.ty_device_name_not_empty);
                    return true;
                }
                if (value.length() > 15) {
                    ToastUtils.showToast(context, R.string.ty_device_mutil_name_limit);
                    return true;
                }
                view.updateMutilName(value);
                if (detailList.size() > 1) {
                    saveGroup();
                }
                return true;
            }
        });
    }

    public void showConfirmDialog(String error) {
        FamilyDialogUtils.showOkCancelDialog((Activity) context, context.getString(R.string.ty_simple_confirm_title), error, new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                saveGroup();
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard with HIDE_NOT_ALWAYS, used here to close it after the name
        // dialog.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Sends the current list and at once sets the switch on for two or more entries and off
     * otherwise, without waiting for the reply; messages 1003 and 1004 then settle the result.
     */
    public void saveGroup() {
        requestManager.saveMultiGroup(buildGroupJson());
        if (detailList == null) {
            view.updateMutilCheck(false);
        } else if (detailList.size() <= 1) {
            view.updateMutilCheck(false);
        } else {
            view.updateMutilCheck(true);
        }
    }

    public void toggleGroupEnabled(boolean isChecked) {
        if (detailList.size() <= 1) {
            // Passing !isChecked sets the switch back to its previous state, since the change is
            // refused.
            view.updateMutilCheck(!isChecked);
            ToastUtils.showToast(context, R.string.ty_device_add_link_device_tip);
            return;
        }

        if (checkAutoRules()) {
            view.updateMutilCheck(!isChecked);
            return;
        }
        if (isChecked) {
            requestManager.enableMultiGroup(groupId);
        } else {
            requestManager.disableMultiGroup(groupId);
        }
    }

    /**
     * Reuses one GroupExprBean across saves and fills in the view's name, groupId and group type
     * 1. With one entry or fewer the details are set to null. Synchronized so that overlapping
     * saves do not interleave on the shared bean.
     */
    private synchronized String buildGroupJson() {
        if (groupExpr == null) {
            groupExpr = new GroupExprBean();
        }
        groupExpr.setGroupName(view.mutilGroupName());
        groupExpr.setId(groupId);
        groupExpr.setGroupType(1);
        if (detailList.size() > 1) {
            groupExpr.setGroupDetailBeans(detailList);
        } else {
            groupExpr.setGroupDetailBeans(null);
        }
        return JSON.toJSONString(groupExpr);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The request manager is released after the base class teardown.
        requestManager.onDestroy();
    }
}
