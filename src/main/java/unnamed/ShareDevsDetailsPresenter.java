/*
 * Drives a screen showing one share relation with another user, in one of two directions picked by
 * the share-type extra. Type 101 uses the received-share calls; any other value uses the
 * sent-share calls. Loading fetches the detail, maps its devices into SharedDevicesInfoBean rows
 * for the view and updates the names shown. Renaming, removing a device and adding devices all
 * build on the relation id read at construction. For sent shares the loaded device ids are kept
 * for the add-devices screen. The constructor registers on the SDK event bus, and onDestroy
 * unregisters.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.DeviceShareBean;
import com.tuya.smart.home.sdk.bean.ShareReceivedUserDetailBean;
import com.tuya.smart.home.sdk.bean.ShareSentUserDetailBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sharedevice.bean.SharedDevicesInfoBean;
import com.tuya.smart.sharedevice.ui.AddShareDevicesActivity;
import com.tuya.smart.sharedevice.view.ISelectShareDevsDetailsView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.R;
import com.tuyasmart.stencil.event.ShareNewEvent;
import com.tuyasmart.stencil.event.type.ShareNewEventModel;

import java.util.ArrayList;
import java.util.List;

public class ShareDevsDetailsPresenter extends BasePresenter implements ShareNewEvent {

    private Activity activity;
    private ISelectShareDevsDetailsView view;

    /**
     * Defaults to -1 when the extra is missing. It is used to load details, as the id in both
     * rename calls, as the member argument when disabling a sent device, and as the user id passed
     * to the add-devices screen.
     */
    private long relationId;
    /**
     * 101 selects the received-share branch in every method here. Every other value, including the
     * -1 default, takes the sent-share branch.
     */
    private int shareType;
    /**
     * Both start empty and are only overwritten by non-empty values from a load, so a later load
     * with a blank name keeps the earlier one.
     */
    private String nameWithoutRemark = "";
    private String remarkName = "";

    /**
     * Null until a sent-share detail has loaded; received-share loads never touch it.
     */
    private ArrayList<String> sharedDevIds;
    /**
     * May be null when the service locator has no such service, so callers check it before use.
     */
    private AbsDeviceService deviceService;

    public ShareDevsDetailsPresenter(Context context, ISelectShareDevsDetailsView view) {
        activity = (Activity) context;
        this.view = view;

        loadArgs();

        TuyaSdk.getEventBus().register(this);

        deviceService = (AbsDeviceService) ServiceLocator.findService(AbsDeviceService.class.getName());
    }

    private void loadArgs() {
        relationId = activity.getIntent().getLongExtra("intent_share_relation_id", -1L);
        shareType = activity.getIntent().getIntExtra("intent_share_type", -1);
    }

    /**
     * 加载分享详情
     */
    public void loadShareDetail() {
        L.d("ShareSentDevsPresenter", "mRelationId: " + relationId);

        // Both branches do the same three steps on different bean types: replace the device list,
        // keep any non-empty names, then push both stored names to the view.
        if (shareType == 101) {
            TuyaHomeSdk.getDeviceShareInstance().getReceivedShareInfo(relationId, new ITuyaResultCallback<ShareReceivedUserDetailBean>() {
                @Override
                public void onSuccess(ShareReceivedUserDetailBean result) {
                    onReceivedDetail(result);
                }

                private void onReceivedDetail(ShareReceivedUserDetailBean result) {
                    view.updateShareDevsList(toReceivedDevs(result));

                    if (!TextUtils.isEmpty(result.getNameWithoutRemark())) {
                        nameWithoutRemark = result.getNameWithoutRemark();
                    }

                    if (!TextUtils.isEmpty(result.getRemarkName())) {
                        remarkName = result.getRemarkName();
                    }

                    // Runs on every successful load, even when neither name changed, so the view
                    // always gets the stored pair.
                    view.setSharedUserInfo(nameWithoutRemark, remarkName);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    ToastUtils.showToast(activity, errorMessage);
                }
            });
        } else {
            TuyaHomeSdk.getDeviceShareInstance().getUserShareInfo(relationId, new ITuyaResultCallback<ShareSentUserDetailBean>() {
                @Override
                public void onSuccess(ShareSentUserDetailBean result) {
                    onSentDetail(result);
                }

                private void onSentDetail(ShareSentUserDetailBean result) {
                    // Only this branch records device ids, as a side effect of toSentDevs.
                    view.updateShareDevsList(toSentDevs(result));

                    if (!TextUtils.isEmpty(result.getNameWithoutRemark())) {
                        nameWithoutRemark = result.getNameWithoutRemark();
                    }

                    if (!TextUtils.isEmpty(result.getRemarkName())) {
                        remarkName = result.getRemarkName();
                    }

                    view.setSharedUserInfo(nameWithoutRemark, remarkName);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    ToastUtils.showToast(activity, errorMessage);
                }
            });
        }
    }

    /**
     * A null device list is treated as empty, giving an empty result instead of an exception.
     */
    private List<SharedDevicesInfoBean> toReceivedDevs(ShareReceivedUserDetailBean detailBean) {
        List<DeviceShareBean> shareBeans = detailBean.getDevices();
        if (shareBeans == null) {
            shareBeans = new ArrayList<>();
        }

        List<SharedDevicesInfoBean> sharedDevicesInfoBeanList = new ArrayList<>();
        SharedDevicesInfoBean sharedDevicesInfoBean;
        for (DeviceShareBean bean : shareBeans) {
            sharedDevicesInfoBean = new SharedDevicesInfoBean();
            sharedDevicesInfoBean.setId(bean.getDevId());
            // Each device's isShare value becomes the row's open flag.
            sharedDevicesInfoBean.setOpen(bean.isShare());
            sharedDevicesInfoBean.setIconUrl(bean.getIconUrl());
            sharedDevicesInfoBean.setName(bean.getDeviceName());
            sharedDevicesInfoBean.setBelongRoomName(bean.getRoom());
            sharedDevicesInfoBean.setBelongHomeName(bean.getHomeName());
            sharedDevicesInfoBeanList.add(sharedDevicesInfoBean);
        }

        return sharedDevicesInfoBeanList;
    }

    /**
     * Uses the same mapping as toReceivedDevs but also rebuilds sharedDevIds, in row order. For
     * example, two devices give two rows and two ids; a null list gives neither.
     */
    private List<SharedDevicesInfoBean> toSentDevs(ShareSentUserDetailBean detailBean) {
        List<DeviceShareBean> shareBeans = detailBean.getDevices();
        if (shareBeans == null) {
            shareBeans = new ArrayList<>();
        }

        // The list is replaced rather than appended to, so ids from an earlier load do not linger.
        sharedDevIds = new ArrayList<>();

        List<SharedDevicesInfoBean> sharedDevicesInfoBeanList = new ArrayList<>();
        SharedDevicesInfoBean sharedDevicesInfoBean;
        for (DeviceShareBean bean : shareBeans) {
            sharedDevicesInfoBean = new SharedDevicesInfoBean();
            sharedDevicesInfoBean.setId(bean.getDevId());
            sharedDevicesInfoBean.setOpen(bean.isShare());
            sharedDevicesInfoBean.setIconUrl(bean.getIconUrl());
            sharedDevicesInfoBean.setName(bean.getDeviceName());
            sharedDevicesInfoBean.setBelongRoomName(bean.getRoom());
            sharedDevicesInfoBean.setBelongHomeName(bean.getHomeName());
            sharedDevicesInfoBeanList.add(sharedDevicesInfoBean);

            sharedDevIds.add(bean.getDevId());
        }

        return sharedDevicesInfoBeanList;
    }

    /**
     * 更改分享名称
     */
    public void showRenameDialog(String originalName) {
        FamilyDialogUtils.showInputDialog(activity,
                activity.getString(R.string.rename),
                "",
                originalName,
                activity.getString(com.tuya.smart.sharedevice.R.string.cancel),
                activity.getString(com.tuya.smart.sharedevice.R.string.save),
                new FamilyDialogUtils.InputDialogListener() {
                    @Override
                    public boolean onConfirm(String newName) {
                        renameShare(newName);
                        // Returns true right after starting the rename, before its result is
                        // known.
                        return true;
                    }
                }
        );
    }

    /**
     * Chooses the received or sent rename call by share type. On success the view gets newName as
     * the remark while nameWithoutRemark is passed unchanged. The stored remarkName keeps its old
     * value until the next load.
     */
    private void renameShare(final String newName) {

        if (shareType == 101) {
            TuyaHomeSdk.getDeviceShareInstance().renameReceivedShareNickname(relationId, newName, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    ToastUtils.showToast(activity, errorMessage);
                }

                @Override
                public void onSuccess() {
                    view.setSharedUserInfo(nameWithoutRemark, newName);
                }
            });
        } else {
            TuyaHomeSdk.getDeviceShareInstance().renameShareNickname(relationId, newName, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    ToastUtils.showToast(activity, errorMessage);
                }

                @Override
                public void onSuccess() {
                    view.setSharedUserInfo(nameWithoutRemark, newName);
                }
            });
        }
    }

    /**
     * 添加设备点击事件
     */
    public void startAddDevices() {
        Intent shareNewAction = new Intent(activity, AddShareDevicesActivity.class);
        // Passes relationId under the user-id key, together with the ids collected by the last
        // sent-share load; that list is null if no sent-share load has happened yet.
        shareNewAction.putExtra("intent action type", 4097);
        shareNewAction.putExtra("intent action userId", relationId);
        shareNewAction.putStringArrayListExtra("device shared list", sharedDevIds);
        ActivityNavigator.startIntent(activity, shareNewAction, 0, false);
    }

    /**
     * Shows two dialogs in a row: first a confirm/cancel dialog showing the device name, then an
     * OK/cancel warning. The device is removed only if both are confirmed. The branches differ
     * only in the first dialog's action label and in the removal call.
     */
    public void confirmRemoveDev(final SharedDevicesInfoBean devInfo) {
        if (shareType == 101) {
            FamilyDialogUtils.showConfirmAndCancelDialog(activity,
                    "",
                    devInfo.getName(),
                    activity.getString(com.tuya.smart.sharedevice.R.string.ty_delete_share),
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            FamilyDialogUtils.showOkCancelDialog(activity,
                                    activity.getString(R.string.ty_simple_confirm_title),
                                    activity.getString(com.tuya.smart.sharedevice.R.string.personal_device_receive_share_delete_tips),
                                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                                        @Override
                                        public void onConfirmClick() {
                                            removeReceivedDev(devInfo);
                                        }

                                        @Override
                                        public void onCancelClick() {

                                        }
                                    });
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    }
            );
        } else {
            FamilyDialogUtils.showConfirmAndCancelDialog(activity,
                    "",
                    devInfo.getName(),
                    activity.getString(R.string.operation_delete),
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            FamilyDialogUtils.showOkCancelDialog(activity,
                                    activity.getString(R.string.ty_simple_confirm_title),
                                    activity.getString(com.tuya.smart.sharedevice.R.string.personal_device_receive_share_delete_tips),
                                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                                        @Override
                                        public void onConfirmClick() {
                                            removeSentDev(devInfo);
                                        }

                                        @Override
                                        public void onCancelClick() {

                                        }
                                    });
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    }
            );
        }
    }

    /**
     * The parameter is the row bean, and its id is the device id. After a successful removal the
     * detail is reloaded first, and then the device service, if found, is told the device is gone.
     */
    private void removeReceivedDev(final SharedDevicesInfoBean devId) {
        TuyaHomeSdk.getDeviceShareInstance().removeReceivedDevShare(devId.getId(), new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtils.showToast(activity, errorMessage);
            }

            @Override
            public void onSuccess() {
                loadShareDetail();
                if (deviceService != null) {
                    deviceService.onDeviceRemoved(devId.getId());
                }
            }
        });
    }

    private void removeSentDev(final SharedDevicesInfoBean devId) {
        // Removes this single device from the relation by passing relationId as the member.
        // Success reloads the detail, which also rebuilds sharedDevIds.
        TuyaHomeSdk.getDeviceShareInstance().disableDevShare(devId.getId(), relationId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtils.showToast(activity, errorMessage);
            }

            @Override
            public void onSuccess() {
                loadShareDetail();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * Empty body: new-share events arrive through the bus registration but change nothing here.
     */
    @Override
    public void onEvent(ShareNewEventModel event) {
    }
}
