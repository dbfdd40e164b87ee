/*
 * Drives a screen for picking the members of a device group, either building a new group around
 * the device passed in the launch intent or editing an existing group. The constructor reads the
 * intent to choose the mode, loads the candidate devices from the home SDK and hands them to the
 * view, and the user's picks come back through confirmSelection. Plain groups are created or
 * updated by a single SDK call. Mesh (Zigbee) groups take several steps: create the group, send
 * add and remove commands through the gateway, then write the confirmed member list back. Most
 * asynchronous callbacks post a message to mHandler, and handleMessage turns it into a toast, a
 * view update or the next step, while list fields carry device ids between the steps.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.group.activity.AddGroupDeviceResultActivity;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.panel.group.bean.GroupDeviceDetailBean;
import com.tuya.smart.panel.group.view.IGroupDeviceListView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaZigbeeGroup;
import com.tuya.smart.sdk.bean.CloudZigbeeGroupCreateBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;
import com.tuya.smart.sdk.bean.ZigbeeGroupCreateResultBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.R;
import com.tuyasmart.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.List;

public class AddGroupDevicePresenter extends BasePresenter {

    /**
     * Message codes for mHandler: each asynchronous callback posts one, and handleMessage
     * dispatches on it. Code 1 is used for any failure of the two device-list queries.
     */
    private static final int ERROR_MESSAGE_NO_SELECT = 1;
    private static final int MSG_GET_TARGET_DEVICE_SUCCESS = 2;
    private static final int MSG_CREATE_GROUP_DEVICE_ERROR = 3;
    private static final int MSG_GROUP_CREATE_SUCCESS = 4;
    private static final int MSG_UPDATE_GROUP_DEVICE_ERROR = 5;
    private static final int MSG_UPDATE_GROUP_DEVICE_SUCCESS = 6;
    private static final int MSG_CREATE_ZIGBEE_GROUP_SUCCESS = 7;
    private static final int MSG_CREATE_ZIGBEE_GROUP_COMMAND_SEND_ERROR = 8;
    private static final int MSG_UPDATE_ZIGBEE_GROUP_COMMAND_SEND_ERROR = 9;

    /**
     * Intent extra keys read by parseIntent. A group id selects edit mode; otherwise the product
     * and device extras are read.
     */
    private static final String EXTRA_PRODUCT_ID = "extra_product_id";
    private static final String EXTRA_DEV_ID = "extra_dev_id";
    private static final String EXTRA_GROUP_ID = "extra_group_id";
    private Activity activity;
    /**
     * Edit mode takes this from the intent. In create mode it stays 0 until createZigbeeGroup2's
     * callback stores the id of the new mesh group.
     */
    private long groupId;
    private String devId;
    private int mode = 0;//0：默认  1：新建分组  2：编辑分组
    private IGroupDeviceListView view;
    private String productId;
    /**
     * Stays -1 unless the family service reports a current home; every home instance built here
     * uses this value.
     */
    private long homeId = -1;
    private String meshId;
    /**
     * Local group address used in mesh commands. It is set from the created group in create mode,
     * or from the stored group bean in updateZigbeeGroupDevices.
     */
    private String localId;
    /**
     * Created by sendZigbeeCommand or updateZigbeeGroupDevices; applyGroupDevices calls it, so one
     * of those must have run first.
     */
    private ITuyaZigbeeGroup zigbeeGroup;
    private DeviceBean deviceBean;
    private final ITuyaHome homeInstance;
    private boolean isMeshGroup;
    /**
     * Diff of an edited mesh group: ids newly selected, and ids dropped from originalIds. Both are
     * rebuilt by updateZigbeeGroupDevices.
     */
    private List<String> addedIds;
    private List<String> removedIds;
    /**
     * Ids that the query returned as checked, meaning already in the group. Edit mode compares the
     * new selection against them.
     */
    private List<String> originalIds;
    /**
     * Refilled on each confirm by collectCheckedIds. It is the list sent in add commands and later
     * written back as the group's members.
     */
    private List<String> selectedIds;
    /**
     * Gateway report for add commands. Each list is assigned only when the report's list is
     * non-empty, so null means no id was reported.
     */
    private List<String> successIds;
    private List<String> failIds;
    /**
     * Same bookkeeping as successIds and failIds, but for remove commands. handleActivityResult
     * puts the failed ones back into the selection.
     */
    private List<String> removeSuccessIds;
    private List<String> removeFailIds;

    public AddGroupDevicePresenter(GroupDeviceListActivity activity, IGroupDeviceListView view) {
        this.activity = activity;
        this.view = view;
        parseIntent();
        AbsFamilyService familyService = (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());
        if (null != familyService) {
            homeId = familyService.getCurrentHomeId();
        }
        // If no family service is found, the home instance is built for home id -1. The mode,
        // groupId and this instance must all be set before loadTargetDevice runs, because the
        // queries read them.
        homeInstance = TuyaHomeSdk.newHomeInstance(homeId);
        loadTargetDevice();
    }

    /**
     * Edit mode wins whenever a group id extra is present. The product and device extras are read
     * only when it is absent, so devId stays null in edit mode.
     */
    private void parseIntent() {
        long groupId = activity.getIntent().getLongExtra(EXTRA_GROUP_ID, -1);
        if (groupId != -1) {
            this.groupId = groupId;
            mode = 2;
            activity.setTitle(R.string.group_title_select_device);
            return;
        }

        productId = activity.getIntent().getStringExtra(EXTRA_PRODUCT_ID);
        devId = activity.getIntent().getStringExtra(EXTRA_DEV_ID);
        mode = 1;
    }

    /**
     * Chooses between the mesh and non-mesh queries. Create mode decides from the launching
     * device, and edit mode from the stored group, where type 2 marks a mesh group. If the device
     * or group bean is missing, no query is started.
     */
    public void loadTargetDevice() {
        view.loadStart();
        if (mode == 1) {
            deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean != null) {
                // check if it's mesh sub device
                if (deviceBean.isZigBeeSubDev()) {
                    // meshId is kept because the later create, add and remove commands are
                    // addressed to this mesh.
                    meshId = deviceBean.getMeshId();
                    queryMeshDevices(meshId);
                } else {
                    queryNonMeshDevices();
                }
            }
        } else {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            if (groupBean != null) {
                if (groupBean.getType() == 2) {
                    isMeshGroup = true;
                    meshId = groupBean.getMeshId();
                    queryMeshDevices(meshId);
                } else {
                    queryNonMeshDevices();
                }
            }
        }
    }

    /**
     * In edit mode the product id comes from the group, because parseIntent reads no product extra
     * in that mode.
     */
    private void queryMeshDevices(String meshId) {
        if (mode == 2) {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            if (groupBean != null) {
                productId = groupBean.getProductId();
            }
        }
        // groupId is still 0 here in create mode, since parseIntent only sets it for an existing
        // group.
        homeInstance.queryZigbeeDeviceListToAddGroup(groupId, productId, meshId, new ITuyaResultCallback<List<GroupDeviceBean>>() {
            @Override
            public void onSuccess(List<GroupDeviceBean> result) {
                onQueryResult(result);
            }

            public void onQueryResult(List<GroupDeviceBean> result) {
                // On this path originalIds is only built in edit mode. In create mode it stays
                // null, and submitSelection does not read it for create mode.
                if (mode == 2) {
                    GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                    originalIds = new ArrayList<>();
                    for (GroupDeviceBean bean : result) {
                        if (bean.isChecked()) {
                            originalIds.add(bean.getDeviceBean().getDevId());
                        }
                    }
                }
                // The list is shown from handleMessage via mHandler, not from inside the callback.
                mHandler.sendMessage(MessageFactory.createResultMessage(MSG_GET_TARGET_DEVICE_SUCCESS, result));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                mHandler.sendMessage(MessageFactory.createErrorMessage(ERROR_MESSAGE_NO_SELECT, errorCode, errorMsg));
            }
        });
    }

    public void queryNonMeshDevices() {
        if (mode == 2) {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            if (groupBean != null) {
                productId = groupBean.getProductId();
            }
        }
        homeInstance.queryDeviceListToAddGroup(groupId, productId, new ITuyaResultCallback<List<GroupDeviceBean>>() {
            @Override
            public void onSuccess(List<GroupDeviceBean> result) {
                onQueryResult(result);
            }

            public void onQueryResult(List<GroupDeviceBean> result) {
                // Unlike the mesh path, originalIds is rebuilt here in both modes.
                originalIds = new ArrayList<>();
                for (GroupDeviceBean bean : result) {
                    if (bean.isChecked()) {
                        originalIds.add(bean.getDeviceBean().getDevId());
                    }
                }
                mHandler.sendMessage(MessageFactory.createResultMessage(MSG_GET_TARGET_DEVICE_SUCCESS, result));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                mHandler.sendMessage(MessageFactory.createErrorMessage(ERROR_MESSAGE_NO_SELECT, errorCode, errorMsg));
            }
        });
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ERROR_MESSAGE_NO_SELECT:
                Result r = (Result) msg.obj;
                ToastUtils.showToast(activity, r.getError());
                view.loadFinish();
                break;
            case MSG_GET_TARGET_DEVICE_SUCCESS:
                Result result = (Result) msg.obj;
                ArrayList<GroupDeviceBean> list = (ArrayList<GroupDeviceBean>) result.getObj();
                // Preselects the launching device, except a Zigbee sub-device that is offline,
                // which is forced unchecked. In edit mode devId is null, so equals never matches
                // and the checked flags from the query are kept.
                for (GroupDeviceBean deviceBean : list) {
                    if (deviceBean.getDeviceBean().getDevId().equals(devId)) {
                        if (deviceBean.getDeviceBean().isZigBeeSubDev() && !deviceBean.getDeviceBean().getIsOnline()) {
                            deviceBean.setChecked(false);
                            continue;
                        }
                        deviceBean.setChecked(true);
                    }
                }
                showDeviceList(list);
                break;
            case MSG_CREATE_GROUP_DEVICE_ERROR:
                Result r2 = (Result) msg.obj;
                ToastUtils.showToast(activity, r2.getError());
                break;
            // Create success: the screen closes, a group-added event carries the new id, earlier
            // screens are closed, and the app jumps to that group's page.
            case MSG_GROUP_CREATE_SUCCESS:
                view.finishActivity();
                DeviceEventDispatcher.dispatchGroupAdd((Long) msg.obj);
                EventSender.closeBeforeActivity();
                EventSender.sendJumpToGroupPage((Long) msg.obj);
                break;
            case MSG_UPDATE_GROUP_DEVICE_ERROR:
                Result r4 = (Result) msg.obj;
                ToastUtils.showToast(activity, r4.getError());
                break;
            case MSG_UPDATE_GROUP_DEVICE_SUCCESS:
                view.finishActivity();
                break;
            // Second step of creating a mesh group. The group now exists, so the selected devices
            // get an add command addressed by the stored localId.
            case MSG_CREATE_ZIGBEE_GROUP_SUCCESS:
                sendZigbeeCommand(localId, selectedIds);
                break;
            case MSG_CREATE_ZIGBEE_GROUP_COMMAND_SEND_ERROR:
            case MSG_UPDATE_ZIGBEE_GROUP_COMMAND_SEND_ERROR:
                Result result3 = (Result) msg.obj;
                ToastUtils.showToast(activity, result3.getError());
                break;
            default:
                break;
        }
        // Every case, including the default, falls through to the base class handler after its own
        // work.
        return super.handleMessage(msg);
    }

    /**
     * Stores the gateway's per-device report from the add command, then lets finishOrShowResult
     * decide whether to write the members back or show the failures. Returns at once when the id
     * list is null or empty.
     */
    private void sendZigbeeCommand(String localId, List<String> ids) {
        if (ids == null || ids.size() == 0) {
            return;
        }
        // Built from the current groupId, so in create mode this must run after the new mesh
        // group's id has been stored.
        zigbeeGroup = TuyaHomeSdk.newZigbeeGroupInstance(groupId);
        // command type 0: add the devices to the group
        zigbeeGroup.sendCommand(meshId, ids, localId, 0, new ITuyaResultCallback<ZigbeeGroupCreateResultBean>() {
            @Override
            public void onSuccess(ZigbeeGroupCreateResultBean result) {
                onCommandResult(result);
            }

            public void onCommandResult(ZigbeeGroupCreateResultBean result) {
                if (result != null) {
                    if(result.getSuccess() != null && result.getSuccess().size() > 0) {
                        successIds = new ArrayList<>();
                        successIds.addAll(result.getSuccess());
                    }
                    if(result.getFailure() != null && result.getFailure().size() > 0) {
                        failIds = new ArrayList<>();
                        failIds.addAll(result.getFailure());
                    }
                    view.loadFinish();
                    finishOrShowResult();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                view.loadFinish();
                mHandler.sendMessage(MessageFactory.createErrorMessage(MSG_CREATE_ZIGBEE_GROUP_COMMAND_SEND_ERROR, errorCode, errorMsg));
            }
        });
    }

    /**
     * Wraps each query result with the home's name and, when the device has a room, the room's
     * name. A null or empty list, or a missing home bean, gives the view an empty list; loadFinish
     * is called in every case.
     */
    private void showDeviceList(ArrayList<GroupDeviceBean> result) {
        List<GroupDeviceDetailBean> groupDeviceDetailBeans = new ArrayList<>();
        if (null != result && result.size() > 0) {
            ITuyaHome iTuyaHome = TuyaHomeSdk.newHomeInstance(homeId);
            HomeBean homeBean = iTuyaHome.getHomeBean();
            if (null != homeBean) {
                for (GroupDeviceBean bean : result) {
                    GroupDeviceDetailBean groupDeviceDetailBean = new GroupDeviceDetailBean();
                    groupDeviceDetailBean.setChecked(bean.isChecked());
                    groupDeviceDetailBean.setDeviceBean(bean.getDeviceBean());
                    groupDeviceDetailBean.setProductId(bean.getProductId());
                    groupDeviceDetailBean.setBelongHomeName(homeBean.getName());
                    RoomBean roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(bean.getDeviceBean().getDevId());
                    if (null != roomBean) {
                        groupDeviceDetailBean.setBelongRoomName(roomBean.getName());
                    }
                    groupDeviceDetailBeans.add(groupDeviceDetailBean);
                }
            }
        }
        view.updateDeviceList(groupDeviceDetailBeans);
        view.loadFinish();
    }

    /**
     * Flips the check on the view's own item, and collectCheckedIds later reads the same items
     * back.
     */
    public void toggleChecked(GroupDeviceDetailBean item) {
        item.setChecked(!item.isChecked());
        view.refreshList();
    }

    /**
     * Always returns true. Validation and submission happen inside, with a toast when nothing is
     * checked.
     */
    public boolean confirmSelection() {
        checkSelectionAndSubmit();
        return true;
    }

    private void checkSelectionAndSubmit() {
        List<String> list = collectCheckedIds();
        if (list == null || list.size() < 1) {
            ToastUtils.showToast(activity, R.string.group_add_no_devices_selected);
            return;
        }

        submitSelection(list);
    }

    /**
     * Create mode asks for a name first. Edit mode skips the update when the selection equals
     * originalIds; List.equals compares element by element in order, so the same ids in another
     * order still go to updateGroupDevices.
     */
    private void submitSelection(List<String> selectedDevices) {
        if (mode == 1) {
            showNameDialog(selectedDevices);
        } else if (mode == 2) {
            if (originalIds != null && selectedDevices.equals(originalIds)) {
                // no difference
                view.finishActivity();
            } else {
                updateGroupDevices(selectedDevices);
            }
        }
    }

    /**
     * Mesh groups go through the diff-and-command steps. Other groups have their whole member list
     * replaced by one SDK call.
     */
    private void updateGroupDevices(List<String> ids) {
        if (isMeshGroup) {
            view.loadStart();
            updateZigbeeGroupDevices(ids);
        } else {
            TuyaHomeSdk.newGroupInstance(groupId).updateDeviceList(ids, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    mHandler.sendMessage(MessageFactory.createErrorMessage(MSG_UPDATE_GROUP_DEVICE_ERROR, errorCode, errorMsg));
                }

                @Override
                public void onSuccess() {
                    mHandler.sendEmptyMessage(MSG_UPDATE_GROUP_DEVICE_SUCCESS);
                }
            });
        }
    }

    /**
     * Requires originalIds to have been filled by a successful query. Example: original [A, B] and
     * selection [B, C] give addedIds [C] and removedIds [A]. Removals run first, and adds follow
     * from the removal callback, or directly when nothing is removed.
     */
    private void updateZigbeeGroupDevices(List<String> deviceIds) {
        addedIds = new ArrayList<>();
        removedIds = new ArrayList<>();
        for (String id : deviceIds) {
            if (!originalIds.contains(id)) {
                addedIds.add(id);
            }
        }
        for (String id : originalIds) {
            if (!deviceIds.contains(id)) {
                removedIds.add(id);
            }
        }
        zigbeeGroup = TuyaHomeSdk.newZigbeeGroupInstance(groupId);
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean != null) {
            this.localId = groupBean.getLocalId();
        }

        // Without a local group id no command can be addressed, so loading ends and nothing is
        // sent.
        if (TextUtils.isEmpty(this.localId)) {
            view.loadFinish();
            return;
        }
        if (removedIds.size() > 0) {
            // command type 1: remove the devices from the group
            zigbeeGroup.sendCommand(meshId, removedIds, localId, 1, new ITuyaResultCallback<ZigbeeGroupCreateResultBean>() {
                @Override
                public void onSuccess(ZigbeeGroupCreateResultBean result) {
                    onCommandResult(result);
                }

                // Failed removals are kept so handleActivityResult can put those devices back into
                // the member list. A null report skips this bookkeeping but still goes on to the
                // adds.
                public void onCommandResult(ZigbeeGroupCreateResultBean result) {
                    if (result != null) {
                        if(result.getSuccess() != null && result.getSuccess().size() > 0) {
                            removeSuccessIds = new ArrayList<>();
                            removeSuccessIds.addAll(result.getSuccess());
                        }
                        if(result.getFailure() != null && result.getFailure().size() > 0) {
                            removeFailIds = new ArrayList<>();
                            removeFailIds.addAll(result.getFailure());
                        }
                    }
                    if (addedIds.size() > 0) {
                        sendZigbeeCommand(localId, addedIds);
                    } else {
                        view.loadFinish();
                        finishOrShowResult();
                    }
                }

                // A failed removal command is reported, but it does not stop the add command for
                // newly selected devices.
                @Override
                public void onError(String errorCode, String errorMsg) {
                    mHandler.sendMessage(MessageFactory.createErrorMessage(MSG_UPDATE_ZIGBEE_GROUP_COMMAND_SEND_ERROR, errorCode, errorMsg));
                    if (addedIds.size() > 0) {
                        sendZigbeeCommand(localId, addedIds);
                    } else {
                        view.loadFinish();
                    }
                }
            });
        } else if (addedIds.size() > 0) {
            sendZigbeeCommand(localId, addedIds);
        }
    }

    /**
     * With no add or remove failures, the selection is written back as the group's members.
     * Otherwise the failed ids go to the result screen, whose return is handled in
     * handleActivityResult.
     */
    private void finishOrShowResult() {
        if((null == failIds || failIds.size() <= 0) && (null == removeFailIds || removeFailIds.size() <= 0)) {
            applyGroupDevices(selectedIds);
        } else {
            Intent intent = new Intent(activity, AddGroupDeviceResultActivity.class);
            // The casts hold because both lists are only ever created as ArrayList. A list that
            // was never set is passed as a null extra.
            intent.putStringArrayListExtra("add_group_device_fail_result", (ArrayList<String>) failIds);
            intent.putStringArrayListExtra("del_group_device_fail_result", (ArrayList<String>) removeFailIds);
            ActivityNavigator.startActivityForResult(activity, intent, 2092, 3, false);
        }
    }

    /**
     * Writes the final member list to the mesh group through zigbeeGroup; only the posted message
     * codes differ between create and edit mode. Nothing is written for a null or empty list.
     */
    private void applyGroupDevices(List<String> ids) {
        if (ids == null || ids.size() == 0) {
            return;
        }
        if (mode == 1) {
            zigbeeGroup.updateGroupDeviceList(homeId, ids, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    mHandler.sendMessage(MessageFactory.createErrorMessage(MSG_CREATE_GROUP_DEVICE_ERROR, errorCode, errorMsg));
                }

                @Override
                public void onSuccess() {
                    mHandler.sendMessage(MessageFactory.createMessageWithObj(MSG_GROUP_CREATE_SUCCESS, groupId));
                }
            });
        } else if (mode == 2) {
            zigbeeGroup.updateGroupDeviceList(homeId, ids, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    mHandler.sendMessage(MessageFactory.createErrorMessage(MSG_UPDATE_GROUP_DEVICE_ERROR, errorCode, errorMsg));
                }

                @Override
                public void onSuccess() {
                    mHandler.sendEmptyMessage(MSG_UPDATE_GROUP_DEVICE_SUCCESS);
                }
            });
        }
    }

    /**
     * Offers a default name built from the name of the first checked device.
     */
    private void showNameDialog(List<String> ids) {
        String name = getFirstCheckedName();
        FamilyDialogUtils.showSaveInputDialog(activity, activity.getString(R.string.group_rename_dialog_title), null, null, activity.getString(R.string.group_add_default_name, name), new FamilyDialogUtils.SaveListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public boolean onSave(String content) {
                // An empty name shows a toast and returns true. Otherwise creation starts and
                // false is returned.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(activity, R.string.group_add_name_empty);
                    return true;
                } else {
                    createGroup2(content, ids);
                    return false;
                }
            }
        });
    }


    /**
     * Needs the launching device, which only create mode loads; without it, nothing happens. A
     * Zigbee sub-device leads to a mesh group whose members are added later by command, while
     * other devices create the group with all ids in one call.
     */
    private void createGroup2(String name, List<String> ids) {
        if (deviceBean == null) {
            return;
        }
        if (deviceBean.isZigBeeSubDev()) {
            view.loadStart();
            createZigbeeGroup2(deviceBean, name);
        } else {
        ITuyaHome iTuyaHome = TuyaHomeSdk.newHomeInstance(homeId);
        iTuyaHome.createGroup(productId, name, ids, new ITuyaResultCallback<Long>() {
            @Override
            public void onSuccess(Long result) {
                onGroupCreated(result);
            }

            public void onGroupCreated(Long groupId) {
                mHandler.sendMessage(MessageFactory.createMessageWithObj(MSG_GROUP_CREATE_SUCCESS, groupId));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                mHandler.sendMessage(MessageFactory.createErrorMessage(MSG_CREATE_GROUP_DEVICE_ERROR, errorCode, errorMsg));
            }
        });
    }
    }

    /**
     * Creates an empty mesh group on the launching device's mesh. On success the new group id and
     * local id are stored before the message is posted, because the handler's add command reads
     * both. A null result posts nothing.
     */
    private void createZigbeeGroup2(DeviceBean deviceBean, String name) {
        ITuyaHome iTuyaHome = TuyaHomeSdk.newHomeInstance(homeId);
        iTuyaHome.createZigbeeGroup(productId, deviceBean.getMeshId(), 3, name, new ITuyaResultCallback<CloudZigbeeGroupCreateBean>() {
            @Override
            public void onSuccess(CloudZigbeeGroupCreateBean result) {
                onZigbeeGroupCreated(result);
            }

            public void onZigbeeGroupCreated(CloudZigbeeGroupCreateBean cloudZigbeeGroupCreateBean) {
                if (cloudZigbeeGroupCreateBean != null) {
                    groupId = cloudZigbeeGroupCreateBean.getGroupId();
                    localId = cloudZigbeeGroupCreateBean.getLocalId();
                    mHandler.sendMessage(MessageFactory.createMessage(MSG_CREATE_ZIGBEE_GROUP_SUCCESS));
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // A create failure reuses the command-send error code, so it shows the same toast
                // as a failed command.
                view.loadFinish();
                mHandler.sendMessage(MessageFactory.createErrorMessage(MSG_CREATE_ZIGBEE_GROUP_COMMAND_SEND_ERROR, errorCode, errorMsg));
            }
        });
    }

    /**
     * Also stores the list in selectedIds, which the mesh steps and handleActivityResult read
     * later, so this must run before any of them.
     */
    private List<String> collectCheckedIds() {
        selectedIds = new ArrayList<>();
        for (GroupDeviceDetailBean device : view.getDeviceList()) {
            if (device.isChecked()) {
                selectedIds.add(device.getDeviceBean().getDevId());
            }
        }
        return selectedIds;
    }

    /**
     * Follows the view's list order. It falls back to an empty name when nothing is checked,
     * though its caller only runs after a non-empty selection.
     */
    private String getFirstCheckedName() {
        for (GroupDeviceDetailBean device : view.getDeviceList()) {
            if (device.isChecked()) {
                return device.getDeviceBean().getName();
            }
        }
        return "";
    }

    /**
     * Runs when the failure screen returns, and corrects the member list to what the gateway
     * reported. Devices whose removal failed are still in the group and are added back; devices
     * whose add failed are taken out. Example: selection [B, C], a failed removal of A and a
     * failed add of C give [B, A].
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if(null != removeFailIds && removeFailIds.size() > 0) {
            for(String id : removeFailIds) {
                selectedIds.add(id);
            }
        }

        if(null != failIds && failIds.size() > 0) {
            for(String id : failIds) {
                if(selectedIds.contains(id)) {
                    selectedIds.remove(id);
                }
            }
        }
        applyGroupDevices(selectedIds);
    }
}
