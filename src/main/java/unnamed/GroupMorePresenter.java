/*
 * Adds group actions to the panel "more" menu: each menu id from onMenuItemClick leads to editing
 * members, dismissing the group, leaving a received share, renaming, setting the position, sending
 * feedback or editing sharing. It uses inherited state such as groupId, devId, roomId, panelName,
 * moreEnabled, context and mHandler, and casts context to Activity for dialogs and activity
 * results. Results of async SDK calls go back through mHandler as codes 1011, 1012 and 1013, and
 * group changes are also broadcast with DeviceEventDispatcher.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;


import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.global.model.ISuccessCallback;

public class GroupMorePresenter extends PanelMorePresenter {
    /**
     * Built in the constructor from groupId, so the superclass constructor must already have set
     * groupId.
     */
    protected ITuyaGroup group;

    public GroupMorePresenter(Context context, Intent intent, IPanelMoreView activityView) {
        super(context, intent, activityView);
        group = TuyaHomeSdk.newGroupInstance(groupId);
    }

    @Override
    public void onMenuItemClick(int itemId) {
        // The superclass sees every id first; here edit, rename and position run only while
        // moreEnabled, while dismiss, unlink, feedback and share always run.
        super.onMenuItemClick(itemId);
        if(itemId == R.id.action_edit_group){
            if (moreEnabled) {
                refreshRoom();
            }
        }else if(itemId == R.id.action_group_dismiss){
            exitWithResult();
        }else if(itemId == R.id.action_unconnect){
            confirmRemoveShare(groupId);
        } else if (itemId == R.id.action_group_rename){
            if (moreEnabled) {
                showRenameDialog(null);
            }
        }else if(itemId == R.id.action_feedback){
            DialogUtils2.gotoFeedback(context, devId, panelName);
        }else if(itemId == R.id.action_group_position){
            if (moreEnabled) {
                configPosition();
            }
        } else if (itemId == R.id.action_share) {
            findRoom();
        }
    }

    /**
     * Both lookups read cached SDK data; a missing group or device, another group type, or a SIG
     * mesh device all lead to the generic group device list.
     */
    protected void refreshRoom() {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (groupBean != null && groupBean.getType() == 1 && deviceBean != null && !deviceBean.isSigMesh()) {
            // a BLE mesh group (its panel names one of its lights): the local group page of its address
            MeshGroupListActivity.startEdit(context, groupBean.getMeshId(), deviceBean.getCategory(), groupBean.getLocalId());
            return;
        }
        GroupDeviceListActivity.startEdit(context, groupId);
    }

    /**
     * Asks for confirmation, then dismisses the group through a new group instance.
     */
    protected void exitWithResult(){
        FamilyDialogUtils.showOkCancelDialog((Activity)context, R.string.ty_simple_confirm_title,R.string.group_dismiss_dialog_title,
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // DeviceRemovedEvent is posted before the dismiss request returns, so it
                        // goes out even when the dismissal fails.
                        TuyaSdk.getEventBus().post(new DeviceRemovedEvent());
                        TuyaHomeSdk.newGroupInstance(groupId).dismissGroup(new IResultCallback() {
                            @Override
                            public void onSuccess() {
                                ToastUtils.showToast(context, context.getString(R.string.group_dismiss_success));
                                DeviceEventDispatcher.dispatchGroupDissolved(groupId);
                                // 1013 goes to the handler only after a successful dismissal.
                                mHandler.sendEmptyMessage(1013);
                            }

                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                ToastUtils.showToast(context, context.getString(R.string.fail) + " " + errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }
    /**
     * Only a confirmed dialog goes on to removeShare; cancelling does nothing.
     */
    private void confirmRemoveShare(final long id) {
        FamilyDialogUtils.showOkCancelDialog((Activity)context, R.string.ty_simple_confirm_title,R.string.device_confirm_removeshare
                , new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        removeShare(id);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * Posts the removal event first, as exitWithResult does; on success it dispatches dissolution
     * of groupId, which equals id for the one caller in this class.
     */
    private void removeShare(final long id) {
        TuyaSdk.getEventBus().post(new DeviceRemovedEvent());
        new MemberShareBusiness().removeReceivedGroupShare(id, new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Object o, String errorCode) {
                ToastUtils.showToast(context, context.getString(R.string.fail) + " " + errorCode);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Object o, String s) {
                DeviceEventDispatcher.dispatchGroupDissolved(groupId);
                mHandler.sendEmptyMessage(1013);
            }
        });
    }

    /**
     * Opens the routed "group_share_edit" page with the group id and a group mode flag in its
     * extras.
     */
    protected void findRoom() {
        Bundle bundle = new Bundle();
        bundle.putLong("intent_groupid", groupId);
        bundle.putString("intent_mode", "group");
        bundle.putBoolean("not finish before activity", true);
        UrlBuilder urlBuilder = UrlRouter.makeBuilder(context, "group_share_edit");
        UrlRouter.execute(urlBuilder.putExtras(bundle));
    }

    /**
     * The chosen position comes back to the activity under request code 1006.
     */
    protected void configPosition() {
        Intent intent=new Intent(context,ConfigPositionActivity.class);
        intent.putExtra("intent_action_groupid",groupId);
        intent.putExtra("intent_action_roomid",roomId);
        ((Activity)context).startActivityForResult(intent,1006);
    }

    /**
     * Input dialog prefilled with panelName; callback may be null.
     */
    protected void showRenameDialog(final ISuccessCallback callback) {
        FamilyDialogUtils.showInputDialog((Activity) context,context.getString(R.string.rename),"",
                panelName,
                context.getString(R.string.cancel),
                context.getString(R.string.save), new FamilyDialogUtils.InputDialogListener() {
                    @Override
                    public boolean onConfirm(String inputText) {
                        // A blank or whitespace-only name is rejected with message 1011, and false
                        // is returned.
                        if (inputText.trim().isEmpty()) {
                            mHandler.sendMessage(MessageFactory.createMessageWithArg(1011, com.tuyasmart.stencil.R.string.device_name_is_null));
                            return false;
                        }
                        // The new name is sent as typed, surrounding spaces included; only the
                        // blank check trims it.
                        renameGroup2(inputText,callback);
                        return true;
                    }
                });
    }

    /**
     * Renames through a new group instance; on success it notifies the callback, the event sender,
     * the dispatcher and the handler, and on error it only shows a toast.
     */
    protected void renameGroup2(final String inputText,final ISuccessCallback callback) {
        TuyaHomeSdk.newGroupInstance(groupId).renameGroup(inputText, new IResultCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(inputText);
                }
                EventSender.groupNameEdit();
                DeviceEventDispatcher.dispatchGroupNameChanged(groupId, inputText);
                ToastUtils.showToast(context, context.getString(R.string.success));
                Result result = new Result();
                result.obj = inputText;
                // 1012 carries the new name to the handler in Result.obj.
                mHandler.sendMessage(MessageFactory.createMessageWithObj(1012, result));
            }

            @Override
            public void onError(String code, String error) {
                ToastUtils.showToast(context, context.getString(R.string.fail) + " " + error);
            }
        });
    }
}
