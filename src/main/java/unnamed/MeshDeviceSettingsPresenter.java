/*
 * Backs the settings screen of a Bluetooth mesh sub-device: it loads the device bean, creates
 * either a SIG mesh or a classic mesh instance for the device's mesh, and sends upgrade checks,
 * removal, renaming and group adding to the matching helper or screen. initDevice must run before
 * the other actions, because they read deviceBean, blueMeshDevice and the mesh fields it fills in.
 * Results of removal and renaming reach the screen through toasts and numbered messages sent to
 * mHandler.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.activity.SigMeshGroupListActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

public class MeshDeviceSettingsPresenter extends DevPanelPresenter implements PageCloseEvent {

    /**
     * Copied from the device bean in initDevice; it stays null when no bean is found for devId.
     */
    protected String meshId;
    protected BleMeshWifiManager meshWifiManager;

    private DeviceBean deviceBean;
    private ITuyaBlueMeshDevice blueMeshDevice;

    /**
     * Copied from the device bean together with productId, and used only to open the group list in
     * addToGroup.
     */
    private String category;
    private String productId;

    public MeshDeviceSettingsPresenter(Context context, Intent intent, IPanelMoreView moreView) {
        super(context, intent, moreView);
    }

    @Override
    public void initDevice() {
        // Looks up cached device data for devId; every later field that comes from the bean is
        // filled only when this lookup returns non-null.
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);

        // The BLE firmware helper exists only for a known device, so checkUpdate and onDestroy
        // check it for null.
        if (deviceBean != null)
            firmwareUpgrade = new BleFirmwareUpgradePresenter(context, devId);

        meshWifiManager = new BleMeshWifiManager(context, devId);
        device = TuyaHomeSdk.newDeviceInstance(devId);
        if (deviceBean != null) {
            meshId = deviceBean.getMeshId();
            category = deviceBean.getCategory();
            productId = deviceBean.getProductId();
        }

        // A missing bean or a non-SIG bean falls through to the classic mesh instance, which then
        // gets whatever meshId holds.
        if (deviceBean != null && deviceBean.isSigMesh()) {
            blueMeshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(meshId);
        } else {
            blueMeshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(meshId);
        }

        final View resetView = ((Activity) context).findViewById(R.id.tv_reset_dev);
        // Devices that are both SIG mesh and BLE-mesh Wi-Fi hide the reset entry on this screen.
        if (deviceBean != null && deviceBean.isSigMesh() && deviceBean.isBleMeshWifi()) {
            ViewVisibilityUtils.hideView(resetView);
        }
    }

    @Override
    protected void checkUpdate() {
        // Only devices with both flags use the Wi-Fi manager's upgrade check; every other device
        // uses the BLE firmware helper, which may be absent.
        if (deviceBean != null && deviceBean.isBleMeshWifi() && deviceBean.isSigMesh()) {
            if (meshWifiManager != null)
                meshWifiManager.checkUpgradeByUser();

        } else {
            if (firmwareUpgrade != null) {
                firmwareUpgrade.checkUpgradeByUser();
            }
        }
    }

    @Override
    protected void removeDevice() {
        // The loading indicator shown here is hidden only in the callbacks, on both the error path
        // and the success path.
        view.showLoading();
        IResultCallback resultCallback = new IResultCallback() {
            @Override
            public void onError(String errCode, final String errorMsg) {
                // Each callback hands its work to mHandler before touching the view, so the UI
                // updates run on the handler's thread whatever thread the SDK reports from.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        ToastUtils.showToast(context, context.getString(com.tuyasmart.stencil.R.string.fail) + " " + errorMsg);
                    }
                });
            }

            @Override
            public void onSuccess() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        ToastUtils.showToast(context, com.tuyasmart.stencil.R.string.device_has_unbinded);
                        // After the toast, other listeners learn of the removal, and then message
                        // 1013 goes to the handler.
                        DeviceEventDispatcher.dispatchDeviceRemoved(devId);
                        mHandler.sendEmptyMessage(1013);
                    }
                });
            }
        };
        // Requires initDevice to have found a bean; a virtual device is removed through a plain
        // device instance, and any other device is removed as a sub-device of its mesh.
        if(deviceBean.isVirtual()){
            TuyaHomeSdk.newDeviceInstance(devId).removeDevice(resultCallback);
        }else{
            blueMeshDevice.removeMeshSubDev(deviceBean.getDevId(), resultCallback);
        }
    }

    @Override
    protected void confirmRemoveShare() {
        // On confirm this removes the received share; cancel does nothing.
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context, context.getString(com.tuya.smart.bluemesh.R.string.ty_simple_confirm_title), context.getString(com.tuya.smart.bluemesh.R.string.device_confirm_removeshare), context.getString(com.tuya.smart.bluemesh.R.string.ty_confirm), context.getString(com.tuya.smart.bluemesh.R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                removeReceivedShare();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    @Override
    protected void confirmRemoveDevice() {
        // Removal starts only after the user confirms; cancel leaves the device untouched.
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context, context.getString(com.tuya.smart.bluemesh.R.string.ty_simple_confirm_title), context.getString(com.tuya.smart.bluemesh.R.string.device_confirm_remove), context.getString(com.tuya.smart.bluemesh.R.string.ty_confirm), context.getString(com.tuya.smart.bluemesh.R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                removeDevice();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    @Override
    protected void addToGroup() {
        // The group list screen must match the mesh type, so SIG mesh devices open the SIG list
        // and all others open the classic list.
        if (deviceBean.isSigMesh()) {
            SigMeshGroupListActivity.startAdd(context, productId, meshId, category);
        } else {
            MeshGroupListActivity.startAdd(context, productId, meshId, category);
        }
    }

    @Override
    protected void showRenameDialog() {
        FamilyDialogUtils.showInputDialog((Activity) context, context.getString(com.tuya.smart.bluemesh.R.string.rename), "", panelName, context.getString(com.tuya.smart.bluemesh.R.string.cancel), context.getString(com.tuya.smart.bluemesh.R.string.save), new FamilyDialogUtils.InputDialogListener() {
            @Override
            public boolean onConfirm(String paramString) {
                // A name longer than the resource limit is checked first, then an empty name; for
                // example, with a limit of 20, a 21-character name gets the length toast and an
                // empty name gets the null-name toast.
                int changeNameLimit = context.getResources().getInteger(com.tuya.smart.bluemesh.R.integer.change_device_name_limit);
                int toastResId = com.tuyasmart.stencil.R.string.ty_modify_device_name_length_limit;
                if (paramString.length() > changeNameLimit) {
                    mHandler.sendMessage(MessageFactory.createMessageWithArg(1011, toastResId));
                    // Returns false for rejected input and true only once the rename has been
                    // started.
                    return false;
                } else if (paramString.length() == 0) {
                    mHandler.sendMessage(MessageFactory.createMessageWithArg(1011, com.tuya.smart.bluemesh.R.string.device_name_is_null));
                    return false;
                } else {
                    renameDevice(paramString);
                    return true;
                }
            }
        });

    }

    @Override
    protected void renameDevice(final String name) {
        // Renames the sub-device through the mesh instance chosen in initDevice, using the id
        // taken from the bean.
        blueMeshDevice.renameMeshSubDev(deviceBean.getDevId(), name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtils.showToast(context, context.getString(com.tuyasmart.stencil.R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                ToastUtils.showToast(context, context.getString(com.tuyasmart.stencil.R.string.success));
                // On success the new name is wrapped in a Result and sent to the handler as
                // message 1012, after the name-change event has gone out.
                Result result = new Result(name);
                DeviceEventDispatcher.dispatchDeviceNameChanged(devId, name);
                mHandler.sendMessage(MessageFactory.createMessageWithObj(1012, result));
            }
        });
    }

    @Override
    public void onEvent(PageCloseEventModel eventModel) {
        // Any page-close event finishes this screen, whatever the event model carries.
        view.finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the SDK event bus so that onEvent stops arriving after destruction.
        TuyaSdk.getEventBus().unregister(this);

        // Both helpers are released only if they were created, since firmwareUpgrade is skipped
        // when no device bean was found.
        if (firmwareUpgrade != null) {
            firmwareUpgrade.onDestroy();
        }
        if (meshWifiManager != null) {
            meshWifiManager.onDestroy();
        }
    }

}
