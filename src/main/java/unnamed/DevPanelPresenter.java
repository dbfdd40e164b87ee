/*
 * Handles the actions of a device panel's "more" menu: rename, remove, factory reset, share, add
 * to group, firmware check and opening related screens. It builds on the device id, context, view,
 * model and handler inherited from PanelMorePresenter. initDevice must have run before rename,
 * remove or reset, because they use the device object it creates. The constructor registers on the
 * SDK event bus and onDestroy unregisters, so page-close and relink events reach onEvent in
 * between. Several success paths end by sending message 1013 to the handler, the same message the
 * close menu item sends.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;


import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.panel.base.activity.DevInfoActivity;
import com.tuya.smart.panel.base.activity.DevLinkActivity;
import com.tuya.smart.panel.base.activity.DevMultiLinkActivity;
import com.tuya.smart.panel.base.activity.DevSyncControlActivity;
import com.tuya.smart.panel.base.activity.NetworkCheckActivity;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.panel.base.bean.ThirdControlInnerBean;
import com.tuya.smart.panel.base.view.IPanelMoreExtensionView;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.firmware.presenter.IFirmwareUpgrade;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.event.DeviceRelinkEvent;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.DevRelinkEventModel;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

import java.util.ArrayList;
import java.util.List;

public class DevPanelPresenter extends PanelMorePresenter implements DeviceRelinkEvent, PageCloseEvent {

    /**
     * A new query object is made on each queryThirdControlList call. It is kept so onDestroy can
     * cancel pending requests.
     */
    protected ThirdControlQuery thirdControlQuery;
    /**
     * This is null until initDevice's runnable has run. removeDevice, confirmFactoryReset and
     * renameDevice call it without a null check.
     */
    protected ITuyaDevice device;
    /**
     * This is set only in checkUpdate, and only for devices whose ability is 5.
     */
    protected IFirmwareUpgrade firmwareUpgrade;
    protected List<ThirdControlBean> thirdControlList;

    /**
     * This is the same object as view, cast. The constructor throws ClassCastException if the view
     * does not implement IPanelMoreExtensionView.
     */
    protected IPanelMoreExtensionView extensionView;

    /**
     * This is created in initDevice only when the device bean is found, so it may stay null.
     */
    protected BleMeshWifiManager deviceExtraHelper;

    public DevPanelPresenter(Context context, Intent intent, IPanelMoreView view) {
        super(context, intent, view);
        extensionView = (IPanelMoreExtensionView) view;
        // This pairs with the unregister in onDestroy. Without it, neither onEvent method is
        // called.
        TuyaSdk.getEventBus().register(this);

    }

    public void queryThirdControlList() {
        thirdControlQuery = new ThirdControlQuery();
        // A failure is only logged; the view is not told.
        thirdControlQuery.queryThirdControlList(new Business.ResultListener<ArrayList<ThirdControlInnerBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ThirdControlInnerBean> thirdControlInnerBeans, String apiName) {
                L.i("queryThirdControlList...", apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ThirdControlInnerBean> thirdControlInnerBeans, String apiName) {
                ArrayList<ThirdControlBean> convertBeans = convertThirdControlBeans(thirdControlInnerBeans);
                // The converted list and devId go to moreModel, and the list it returns replaces
                // thirdControlList.
                thirdControlList = moreModel.getThirdControlList(devId, convertBeans);
                // An empty result shows nothing. The view call is posted to the activity's UI
                // thread, where Android view work must run.
                if (thirdControlList.size() > 0) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            extensionView.showAvailableThirdControl(thirdControlList);
                        }
                    });

                }
            }
        });
    }

    /**
     * Copies each entry one to one, taking the icon from getIconV2. An empty input gives an empty
     * list.
     */
    private ArrayList<ThirdControlBean> convertThirdControlBeans(ArrayList<ThirdControlInnerBean> thirdControlInnerBeans) {
        ArrayList<ThirdControlBean> convertBeans = new ArrayList<>();
        for (ThirdControlInnerBean innerBean : thirdControlInnerBeans) {
            ThirdControlBean bean = new ThirdControlBean();
            bean.setAttributeKey(innerBean.getAttributeKey());
            bean.setAttributeSign(innerBean.getAttributeSign());
            bean.setIcon(innerBean.getIconV2());
            bean.setId(innerBean.getId());
            bean.setRemark(innerBean.getRemark());
            bean.setUrl(innerBean.getUrl());
            bean.setGroup(innerBean.getGroup());
            convertBeans.add(bean);
        }

        return convertBeans;
    }

    public void initDevice() {

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (deviceBean != null){
                    deviceExtraHelper = new BleMeshWifiManager(context, devId);
                }
                // Bluetooth devices get their device object from BleDeviceHelper. Every other
                // case, including an id with no cached bean, gets a generic SDK device instance.
                if (deviceBean != null && deviceBean.isBluetooth()) {
                    device = new BleDeviceHelper().getTuyaBleDevice(devId);
                } else {
                    device = TuyaHomeSdk.newDeviceInstance(devId);
                }
            }
        });
    }


    @Override
    public void onMenuItemClick(int id) {
        // The superclass handles the id first. Ids not listed here are then ignored.
        super.onMenuItemClick(id);
        if (id == R.id.action_rename) {
            // Rename, add to group, share and position are allowed only while moreEnabled is true.
            // The other actions ignore that flag.
            if (moreEnabled) {
                showRenameDialog();
            }
        } else if (id == R.id.action_close) {
            mHandler.sendEmptyMessage(1013);
        } else if (id == R.id.action_check_update) {
            checkUpdate();
        } else if (id == R.id.action_unconnect) {
            confirmRemoveDevice();
        } else if (id == R.id.action_add_group) {
            if (moreEnabled) {
                addToGroup();
            }
        } else if (id == R.id.action_resume_factory_reset) {
            confirmFactoryReset();
        } else if (id == R.id.action_feedback) {
            // DialogUtils2 opens feedback with the device id and the inherited panelName.
            DialogUtils2.gotoFeedback(context, devId, panelName);
        } else if (id == R.id.action_share) {
            if (moreEnabled) {
                openShareEdit();
            }
        } else if (id == R.id.action_link) {
            gotoDevLink();
        } else if (id == R.id.action_mutil_switch_link) {
            gotoMultiLink();
        } else if (id == R.id.action_dev_info) {
            gotoDevInfo();
        } else if (id == R.id.action_remove_share) {
            confirmRemoveShare();
        } else if (id == R.id.action_dev_network_check) {
            gotoNetworkCheck();
        } else if (id == R.id.action_dev_position) {
            if (moreEnabled)
                gotoConfigPosition();
        } else if (id == R.id.action_sync_control) {
            openSyncControl();
        }
    }

    private void openSyncControl() {
        Intent intent = new Intent(context, DevSyncControlActivity.class);
        // The device id is passed under the key "devId".
        intent.putExtra("devId", devId);
        ((Activity) context).startActivity(intent);
    }


    //升级
    protected void checkUpdate() {
        // Ability 5 uses the upgrade presenter from BleBusiness. Everything else goes to
        // deviceExtraHelper. So when no bean was cached at initDevice time, the helper is null and
        // nothing happens.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null && deviceBean.getAbility() == 5) {
            firmwareUpgrade = new BleBusiness().getFirmwareUpgradePresenter(context, devId);
            if (firmwareUpgrade != null)
                firmwareUpgrade.checkUpgradeByUser();
        } else {
            if (deviceExtraHelper != null)
                deviceExtraHelper.checkUpgradeByUser();
        }

    }

    protected void gotoConfigPosition() {
        Intent intent = new Intent(context, ConfigPositionActivity.class);
        intent.putExtra("intent_action_deviceid", devId);
        // roomId is inherited. The result comes back to the activity under request code 1005.
        intent.putExtra("intent_action_roomid", roomId);
        ((Activity) context).startActivityForResult(intent, 1005);
    }

    protected void gotoNetworkCheck() {
        NetworkCheckActivity.StartCheckNetActivity(context, devId);
    }

    protected void gotoDevInfo() {
        DevInfoActivity.gotoDevInfoActivity((Activity) context, devId);
    }

    protected void gotoDevLink() {
        DevLinkActivity.gotoDevLinkActivity((Activity) context, devId);
    }

    protected void gotoMultiLink() {
        DevMultiLinkActivity.gotoDevLinkActivity((Activity) context, devId);
    }

    protected void confirmRemoveDevice() {

        // Removal starts only on confirm; cancel does nothing.
        FamilyDialogUtils.showOkCancelDialog((Activity) context, R.string.ty_simple_confirm_title,
                R.string.device_confirm_remove,
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        removeDevice();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * 移除设备
     */
    protected void removeDevice() {
        // The removal event is posted before the request, so it goes out even when removal then
        // fails.
        TuyaSdk.getEventBus().post(new DeviceRemovedEvent());
        view.showLoading();
        // The loading indicator is hidden in both callbacks. A failure toasts the error code, not
        // the message.
        device.removeDevice(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                view.hideLoading();
                ToastUtils.showToast(context, context.getString(R.string.fail) + " " + code);
            }

            @Override
            public void onSuccess() {
                view.hideLoading();
                ToastUtils.showToast(context, R.string.device_has_unbinded);
                // Listeners learn of the removal before message 1013 is sent.
                DeviceEventDispatcher.dispatchDeviceRemoved(devId);
                mHandler.sendEmptyMessage(1013);
            }
        });
    }

    protected void confirmRemoveShare() {
        FamilyDialogUtils.showOkCancelDialog((Activity) context, R.string.ty_simple_confirm_title,
                R.string.device_confirm_removeshare,
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        removeReceivedShare();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    protected void removeReceivedShare() {
        TuyaSdk.getEventBus().post(new DeviceRemovedEvent());
        // Unlike removeDevice, this shows no loading indicator, and a failure toasts the error
        // text rather than the code.
        TuyaHomeSdk.getDeviceShareInstance().removeReceivedDevShare(devId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtils.showToast(context, context.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                DeviceEventDispatcher.dispatchDeviceRemoved(devId);
                mHandler.sendEmptyMessage(1013);
            }
        });
    }

    protected void addToGroup() {
        // Nothing happens when the device bean is not cached.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            String pid = deviceBean.getProductId();
            GroupDeviceListActivity.startAdd(context, pid, devId);
        }
    }

    protected void openShareEdit() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            // Only Wi-Fi devices open the share editor route, with the device id and mode extras.
            // Other devices open the "not_share_support_help" route instead.
            if (deviceBean.isWifiDevice()) {
                Bundle extras = new Bundle();
                extras.putString("intent_devid", devId);
                extras.putString("intent_mode", "dev");
                extras.putBoolean("not finish before activity", true);
                UrlRouter.execute(UrlRouter.makeBuilder(context, "dev_share_edit").putExtras(extras));
            } else {
                UrlRouter.execute(UrlRouter.makeBuilder(context, "not_share_support_help"));
            }
        }

    }

    /**
     * 恢复出厂设置
     */
    protected void confirmFactoryReset() {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context,
                context.getString(R.string.ty_simple_confirm_title),
                context.getString(R.string.ty_control_panel_factory_reset_info),
                context.getString(R.string.ty_confirm),
                context.getString(R.string.ty_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // The full-page loading is shown before the reset request and dismissed in
                        // both callbacks.
                        LoadingDialogs.showFullPageLoading(context, R.string.ty_control_panel_factory_reseting);
                        device.resetFactory(new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                LoadingDialogs.dismissFullPageLoading();
                                ToastUtils.showToast(context, R.string.ty_control_panel_factory_reset_fail);
                            }

                            @Override
                            public void onSuccess() {
                                LoadingDialogs.dismissFullPageLoading();
                                ToastUtils.showToast(context, R.string.ty_control_panel_factory_reset_succ);
                                mHandler.sendEmptyMessage(1013);
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * 修改设备名称对话框
     */
    protected void showRenameDialog() {
        // The input starts with the current panelName; the button labels are cancel and save.
        FamilyDialogUtils.showInputDialog((Activity) context,
                context.getString(R.string.rename),
                "",
                panelName,
                context.getString(R.string.cancel),
                context.getString(R.string.save),
                new FamilyDialogUtils.InputDialogListener() {
                    @Override
                    public boolean onConfirm(String inputText) {
                        // Null or empty input sends message 1011 with the "name is null" string
                        // resource and returns false to the dialog. No rename request is made.
                        if (inputText == null || inputText.length() == 0) {
                            mHandler.sendMessage(MessageFactory.createMessageWithArg(1011,
                                    R.string.device_name_is_null));
                            return false;
                        } else {
                            renameDevice(inputText);
                            return true;
                        }
                    }
                });
    }

    /**
     * deviceName is final so the callback can use it after the request finishes.
     */
    protected void renameDevice(final String deviceName) {
        device.renameDevice(deviceName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtils.showToast(context, context.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                ToastUtils.showToast(context, context.getString(R.string.success));
                // Other listeners get the new name first, then the handler gets message 1012 with
                // the name wrapped in a Result.
                DeviceEventDispatcher.dispatchDeviceNameChanged(devId, deviceName);

                Result result = new Result(deviceName);
                mHandler.sendMessage(MessageFactory.createMessageWithObj(1012, result));
            }
        });
    }


    @Override
    public void onEvent(PageCloseEventModel pageCloseBean) {
        // Any page-close event finishes this activity, whichever page it names.
        view.finishActivity();
    }

    @Override
    public void onEvent(DevRelinkEventModel mDevRelinkEventModel) {
        // The loading page is dismissed for every relink event. The device is rebuilt only when
        // the event's id matches devId.
        LoadingDialogs.dismissFullPageLoading();

        if (mDevRelinkEventModel.getId().equals(devId)) {
            initDevice();
        }
    }

    @Override
    public void onDestroy() {
        // Each resource is released only if it was created. The event bus is unregistered last.
        super.onDestroy();
        if (device != null) {
            device.onDestroy();
        }
        if (thirdControlQuery != null) {
            thirdControlQuery.cancelAll();
            thirdControlQuery.onDestroy();
        }
        if(deviceExtraHelper != null){
            deviceExtraHelper.onDestroy();
        }
        TuyaSdk.getEventBus().unregister(this);
    }

}
