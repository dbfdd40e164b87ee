/*
 * Runs a screen where the user picks at most one group or one device from a list loaded for the
 * current home. loadData asks the model for the list, and the model answers through mHandler.
 * handleMessage stores the reply as the live working bean, moves the flagged group to the top and
 * keeps a snapshot under "init_data". Item clicks and clearChoice flip currentDev flags on the
 * live bean, redraw it, and compare the flags with the snapshot to tell the view whether the
 * selection now differs from the loaded state. save builds an id string plus old and new group ids
 * from the selection and the snapshot, and a success reply closes the screen.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.DeviceSyncControlBean;
import com.tuya.smart.panel.base.view.IDevSyncControl;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceSyncControlPresenter extends BasePresenter {

    private Context context;

    /**
     * Set by loadData and reused unchanged by save; stays 0 when no family service is registered.
     */
    private long homeId;

    /**
     * Live working bean: it is passed to showData, and onItemClick and clearChoice flip its
     * currentDev flags in place.
     */
    private DeviceSyncControlBean syncControlBean;

    /**
     * Only ever holds the key "init_data", the snapshot written by cacheBean on each successful
     * load; refreshRoom and findRoom read the starting selection from it.
     */
    private Map<String, DeviceSyncControlBean> beanCache = new HashMap<>();

    /**
     * Written first into the id string that save sends, ahead of any selected device id.
     */
    private String groupName;

    /**
     * Last item passed to setSelectedItem: a GroupInfo, a DeviceInfo, or null before any click, in
     * which case save sends nothing.
     */
    private Object selectedItem;

    /**
     * Set from outside through setHasChanges; while false, exitWithResult closes without asking.
     */
    private boolean hasChanges = false;

    private IDevSyncControl.IDevSyncControlModel model;
    private IDevSyncControl.IDevSyncControlView view2;

    public DeviceSyncControlPresenter(Context context, IDevSyncControl.IDevSyncControlView view, String groupName) {
        super(context);
        // The model posts its replies to mHandler, so results arrive in handleMessage below.
        model = new DevSyncControlModel(context, mHandler);
        view2 = view;
        this.context = context;
        this.groupName = groupName;
    }

    public void loadData(String ids) {
        homeId = 0;
        AbsFamilyService service = (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());
        if (service != null) {
            homeId = service.getCurrentHomeId();
        }
        model.requestControlList(homeId, ids);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Cases 0 and 2 only toast the error text carried by the Result.
                ToastUtils.showToast(context, ((Result) msg.obj).getError());
                break;
            case 1:
                DeviceSyncControlBean bean = (DeviceSyncControlBean) ((Result) msg.obj).getObj();
                syncControlBean = bean;
                view2.showData(bean);
                // The order matters: the snapshot is taken after the reorder, so indexes in the
                // snapshot match indexes in the live list that clicks use.
                moveCurrentGroupToTop(bean);
                cacheBean(bean);
                break;
            case 2:
                ToastUtils.showToast(context, ((Result) msg.obj).getError());
                break;
            case 3:
                // A successful save shows a toast and closes the screen.
                ToastUtils.showToast(context, R.string.group_save_success);
                view2.finishOut();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Moves the first group the server marks as current to index 0. Example: groups [A,
     * B(current), C] become [B', A, C], where B' is a clone of B.
     */
    private void moveCurrentGroupToTop(DeviceSyncControlBean bean) {
        DeviceSyncControlBean.GroupInfo targetInfoClone = null;
        for (int i = 0; i < bean.getMcGroups().size(); i++) {
            // Copies isCurrentGroup into the currentDev flag that selection uses; because of the
            // break, groups after the first match keep whatever flag they already had.
            bean.getMcGroups().get(i).setCurrentDev(bean.getMcGroups().get(i).isCurrentGroup());
            if (bean.getMcGroups().get(i).isCurrentDev()) {
                try {
                    // The clone is taken before removal, so if cloning fails the list is left
                    // untouched and nothing is moved.
                    targetInfoClone = (DeviceSyncControlBean.GroupInfo) bean.getMcGroups().get(i).clone();
                    bean.getMcGroups().remove(i);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        if (targetInfoClone != null) {
            bean.getMcGroups().add(0, targetInfoClone);
        }
    }

    /**
     * If clone fails, both lists are copied into new CopyOnWriteArrayLists that hold the same
     * elements; any earlier snapshot is replaced.
     */
    private void cacheBean(DeviceSyncControlBean bean) {
        DeviceSyncControlBean clonedBean = new DeviceSyncControlBean();
        try {
            clonedBean = (DeviceSyncControlBean) bean.clone();
        } catch (CloneNotSupportedException e) {
            CopyOnWriteArrayList<DeviceSyncControlBean.GroupInfo> mcGroups = new CopyOnWriteArrayList<>();
            CopyOnWriteArrayList<DeviceSyncControlBean.DeviceInfo> deviceList = new CopyOnWriteArrayList<>();
            mcGroups.addAll(bean.getMcGroups());
            deviceList.addAll(bean.getDeviceList());
            clonedBean.setDeviceList(deviceList);
            clonedBean.setMcGroups(mcGroups);
        }

        beanCache.put("init_data", clonedBean);
    }

    /**
     * Returns the index of the first group in the snapshot that was flagged at load, or -1 if
     * none; a snapshot must already exist.
     */
    private int refreshRoom() {
        DeviceSyncControlBean beanCopy = beanCache.get("init_data");
        List<DeviceSyncControlBean.GroupInfo> groups = beanCopy.getMcGroups();
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).isCurrentDev()) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Same search as refreshRoom but returns the group itself; null when there is no snapshot or
     * no group was flagged at load.
     */
    private DeviceSyncControlBean.GroupInfo findRoom() {
        DeviceSyncControlBean beanCopy = beanCache.get("init_data");
        if (beanCopy == null) {
            return null;
        }
        List<DeviceSyncControlBean.GroupInfo> groups = beanCopy.getMcGroups();
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).isCurrentDev()) {
                return groups.get(i);
            }
        }

        return null;
    }

    public void onClick(View view) {
        // Clear, cancel and the title menu map to clearChoice, exitWithResult and save.
        if (view.getId() == R.id.tv_clear_choose) {
            clearChoice();
        } else if (view.getId() == R.id.tv_cancel) {
            exitWithResult();
        } else if (view.getId() == R.id.menu_title) {
            save();
        }
    }

    private void save() {
        StringBuilder devIds = new StringBuilder();
        devIds.append(groupName);
        DeviceSyncControlBean.GroupInfo room = findRoom();
        // oldRoomId is the group that was flagged when the list loaded, or 0 if there was none.
        long oldRoomId = room == null ? 0 : room.getId();
        long selectedRoomId = 0;
        // With no selection yet, the method returns before sending any request.
        if (selectedItem != null) {
            if (selectedItem instanceof DeviceSyncControlBean.GroupInfo) {
                // A selected group counts only while it is still flagged; after clearChoice the
                // first group is selected but unflagged, so selectedRoomId stays 0.
                if (((DeviceSyncControlBean.GroupInfo) selectedItem).isCurrentDev())
                    selectedRoomId = ((DeviceSyncControlBean.GroupInfo) selectedItem).getId();
            } else if (selectedItem instanceof DeviceSyncControlBean.DeviceInfo) {
                if (((DeviceSyncControlBean.DeviceInfo) selectedItem).isCurrentDev()) {
                    String devId = ((DeviceSyncControlBean.DeviceInfo) selectedItem).getDevId();
                    // Example: groupName "g" and selected device "d1" give "g,d1" with
                    // selectedRoomId 0.
                    devIds.append(",");
                    devIds.append(devId);
                }
            }
        } else { return; }

        // The reply comes back through handleMessage, where case 3 closes the screen.
        model.requestGroupChange(homeId, devIds.toString(), oldRoomId, selectedRoomId);

    }

    public void exitWithResult() {
        // With changes pending, a dialog offers to save them or to leave without saving.
        if (!hasChanges) {
            view2.finishOut();
        } else {
            FamilyDialogUtils.showQuestionDialog(context, null, context.getResources().getString(R.string.ty_sync_exit_tip), context.getResources().getString(R.string.save), context.getResources().getString(R.string.cancel), new BooleanConfirmAndCancelListener() {
                @Override
                public boolean onConfirm(Object o) {
                    // Saving does not close the screen here; it closes only when the success reply
                    // arrives.
                    save();
                    return false;
                }

                @Override
                public boolean onCancel(Object o) {
                    view2.finishOut();
                    return false;
                }
            });
        }

    }

    /**
     * Unflags every device and group in the live bean, then redraws only if at least one flag was
     * actually cleared.
     */
    private void clearChoice() {
        if (syncControlBean != null) {
            boolean clearChoiceFlag = false;
            if (syncControlBean.getDeviceList() != null) {
                for (DeviceSyncControlBean.DeviceInfo deviceInfo : syncControlBean.getDeviceList()) {
                    if (deviceInfo.isCurrentDev()) {
                        clearChoiceFlag = true;
                        deviceInfo.setCurrentDev(false);
                    }
                }
            }

            if (syncControlBean.getMcGroups() != null) {
                for (DeviceSyncControlBean.GroupInfo groupInfo : syncControlBean.getMcGroups()) {
                    if (groupInfo.isCurrentDev()) {
                        clearChoiceFlag = true;
                        groupInfo.setCurrentDev(false);
                    }
                }
            }

            if (!clearChoiceFlag) {
                return;
            }

            view2.showData(syncControlBean);
            // Passing -1 tells refreshTextState that the change came from clearing, not from a
            // click.
            refreshTextState(syncControlBean, -1);
            if (syncControlBean.getMcGroups().size() > 0) {
                // The first group becomes selectedItem while unflagged, so a later save sends 0 as
                // the new group id.
                setSelectedItem(syncControlBean.getMcGroups().get(0));
            }
        }
    }

    /**
     * Positions count groups first, then devices: with 3 groups, position 4 means device index 1.
     */
    public void onItemClick(View view, int position) {
        if (syncControlBean != null) {
            if (position < syncControlBean.getMcGroups().size()) {
                for (int i = 0; i < syncControlBean.getMcGroups().size(); i++) {
                    if (i == position) {
                        boolean currentStatus = syncControlBean.getMcGroups().get(i).isCurrentDev();
                        // Clicking the flagged item again unflags it, but it still becomes
                        // selectedItem; every other group and every device is unflagged, so at
                        // most one item stays flagged.
                        syncControlBean.getMcGroups().get(i).setCurrentDev(!currentStatus);
                        setSelectedItem(syncControlBean.getMcGroups().get(i));
                    } else {
                        syncControlBean.getMcGroups().get(i).setCurrentDev(false);
                    }
                }

                for (DeviceSyncControlBean.DeviceInfo deviceInfo : syncControlBean.getDeviceList()) {
                    deviceInfo.setCurrentDev(false);
                }
            } else {
                // Turns the adapter position into a device index, so the position later passed to
                // refreshTextState is that device index.
                position = position - syncControlBean.getMcGroups().size();
                for (DeviceSyncControlBean.GroupInfo groupInfo : syncControlBean.getMcGroups()) {
                    groupInfo.setCurrentDev(false);
                }

                for (int i = 0; i < syncControlBean.getDeviceList().size(); i++) {
                    if (i == position) {
                        boolean currentStatus = syncControlBean.getDeviceList().get(i).isCurrentDev();
                        syncControlBean.getDeviceList().get(i).setCurrentDev(!currentStatus);
                        setSelectedItem(syncControlBean.getDeviceList().get(i));
                    } else {
                        syncControlBean.getDeviceList().get(i).setCurrentDev(false);
                    }
                }
            }

            view2.showData(syncControlBean);
            // position is the group index here, or the device index after the subtraction above.
            refreshTextState(syncControlBean, position);
        }
    }

    /**
     * Tells the view whether the current flags differ from the loaded selection: true when they
     * differ, false when they match.
     */
    private void refreshTextState(DeviceSyncControlBean bean, int position) {
        int oldPosition = refreshRoom();
        // Nothing was flagged at load, so any flagged group or device counts as a change.
        if (oldPosition == -1) {
            for (DeviceSyncControlBean.GroupInfo groupInfo : bean.getMcGroups()) {
                if (groupInfo.isCurrentDev()) {
                    view2.updateTextState(true);
                    return;
                }
            }

            for (DeviceSyncControlBean.DeviceInfo deviceInfo : bean.getDeviceList()) {
                if (deviceInfo.isCurrentDev()) {
                    view2.updateTextState(true);
                    return;
                }
            }

            view2.updateTextState(false);
        } else {
            // Clearing after load had a flagged group: findRoom then finds that group, so the
            // result is true.
            if (position == -1) {
                DeviceSyncControlBean.GroupInfo room = findRoom();
                if (room == null) {
                    view2.updateTextState(false);
                } else {
                    view2.updateTextState(true);
                }
            } else {
                if (oldPosition == position) { //回初始状态 清空
                    if (position < bean.getMcGroups().size()) {
                        // Clicking the originally flagged group again gives false if it ends
                        // flagged, matching the load, and true if it was just unflagged.
                        if (bean.getMcGroups().get(position).isCurrentDev()) {
                            view2.updateTextState(false);
                        } else {
                            view2.updateTextState(true);
                        }

                    }
                } else {
                    if (!(oldPosition == position)) {
                        // Any other position differs from the loaded group, so the result is true.
                        view2.updateTextState(true);
                        return;
                    }
                }
            }
        }
    }

    private void setSelectedItem(Object selectedItem) {
        this.selectedItem = selectedItem;
    }


    /**
     * Controls whether exitWithResult asks before closing.
     */
    public void setHasChanges(boolean hasChanges) {
        this.hasChanges = hasChanges;
    }

    @Override
    public void onDestroy() {
        // The model is released before the base presenter tears down.
        model.onDestroy();
        super.onDestroy();
    }
}
