/*
 * Sends a dp value to a group and tells the user when the model reports that the group has no
 * devices or no online devices. What the user sees depends on canManage and on whether the group
 * is shared. If canManage is false, a toast is shown. A shared group gets an information dialog.
 * An owned group gets a choice between dismissing the group and opening its management panel.
 * Dismissal asks for a second confirmation, calls the SDK, and on success notifies the device
 * service so other parts can drop the group.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.model.IDpStatusModel;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class GroupOperationHelper {

    /**
     * Comes from the caller's openPanelOnNotDevice flag; when it is false, a missing or offline
     * device only produces a toast.
     */
    private boolean canManage;

    private IDpStatusModel dpStatusModel;
    private String dpValue;
    private String uiId;
    private Context context;
    /**
     * Used for shared groups, where both buttons only close the dialog.
     */
    private FamilyDialogUtils.ConfirmAndCancelListener emptyListener = new FamilyDialogUtils.ConfirmAndCancelListener() {
        @Override
        public void onConfirmClick() {

        }

        @Override
        public void onCancelClick() {

        }
    };

    public GroupOperationHelper(Context context, IDpStatusModel model, String dps, String uiId, boolean openPanelOnNotDevice) {
        this.dpStatusModel = model;
        this.dpValue = dps;
        this.uiId = uiId;
        this.context = context;
        this.canManage = openPanelOnNotDevice;
    }

    /**
     * Returns 0 whenever a model exists, whatever the operation result, and -1 when the model is
     * null and nothing was sent.
     */
    public int checkDpResult(final GroupBean groupBean) {
        if (dpStatusModel != null) {

            // Codes other than -2 and -3 produce no UI here.
            int status = dpStatusModel.operateDp(uiId, dpValue);
            // -2: the group has no device, -3: the group has no online device
            switch (status) {
                case -2:
                    showNoDeviceDialog(groupBean, context.getString(R.string.group_no_device));
                    break;

                case -3:
                    showNoDeviceDialog(groupBean, context.getString(R.string.group_no_online_device));
                    break;
            }

            return 0;
        }

        return -1;
    }

    protected void showNoDeviceDialog(final GroupBean groupBean, String content) {
        // A null group shows nothing, even when the operation failed.
        if (groupBean == null) {
            return;
        }

        if (!canManage) {
            // The toast always uses the group_no_device string, whatever content was passed in.
            ToastUtils.showToast(context, R.string.group_no_device);
        } else if (groupBean.isShare()) {
            FamilyDialogUtils.showOkCancelDialog(context, content,
                    "", emptyListener);
        } else {
            // The first button dismisses the group and the second opens its panel; the confirm and
            // cancel callbacks map to those buttons in that order.
            FamilyDialogUtils.showQuestionDialog(context,
                    "", content, context.getString(R.string.group_no_device_dismiss),
                    context.getString(R.string.group_no_device_manage), true, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object extra) {
                            dismissGroup2(groupBean.getId());
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object extra) {
                            openGroupPanel(groupBean.getId());
                            return true;
                        }
                    });
        }
    }

    private void dismissGroup2(final long groupId) {
        // A second confirmation is required before the group is actually dismissed.
        FamilyDialogUtils.showOkCancelDialog(context, context.getString(R.string.ty_simple_confirm_title),
                context.getString(R.string.group_dismiss_dialog_title),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        TuyaHomeSdk.newGroupInstance(groupId).dismissGroup(new IResultCallback() {
                            @Override
                            public void onSuccess() {
                                ToastUtils.showToast(context, context.getString(R.string.group_dismiss_success));
                                // Other components are told only after the server confirms the
                                // dismissal.
                                notifyGroupDissolved(groupId);
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                // On failure the server's error message is shown as is, and
                                // nothing is notified.
                                ToastUtils.showToast(context, errorMessage);
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    private void notifyGroupDissolved(long groupId) {
        // The device service is looked up at notification time; if it is not registered, the
        // dismissal is not broadcast.
        AbsDeviceService deviceService = (AbsDeviceService) ServiceLocator.findService(AbsDeviceService.class.getName());

        if (deviceService != null) {
            deviceService.onGroupDissolved(groupId);
        }
    }

    private void openGroupPanel(long groupId) {
        Bundle bundle = new Bundle();
        // The group page reads the group id from the "extra_group_id" extra.
        bundle.putLong("extra_group_id", groupId);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "group", bundle));
    }
}
