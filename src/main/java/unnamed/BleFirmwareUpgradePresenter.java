/*
 * Drives a firmware upgrade for one mesh device. The constructor looks the device up, builds an
 * upgrade model that shares mHandler, and attaches the OTA listener to that model. checkUpgrade
 * asks the model for upgrade info, and handleMessage reacts to the coded messages on mHandler: it
 * shows a confirm dialog, shows toasts, or starts OTA once a download finishes. When the user
 * confirms, the upgrade type picks one of two paths: a cloud upgrade that starts at once, or a
 * firmware download whose local path then goes to startOta. The OTA callbacks report progress and
 * results to the view through the handler, and both success and failure end the run with
 * stopUpgradeTasks and upgradeModel.onDestroy.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

import com.tuya.smart.bleconfig.bean.BLEUpgradeInfoBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bluemesh.model.IFirmwareUpgradeMeshModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.R;

public class BleFirmwareUpgradePresenter extends BasePresenter3 {
    /**
     * Set when a 1001 message arrives, then read again by the confirm click and by startOta after
     * a download, so a download result must follow an earlier 1001 message.
     */
    private BLEUpgradeInfoBean upgradeInfo;
    private DeviceBean deviceBean;
    private String meshId;
    private IFirmwareUpgradeMeshModel upgradeModel;

    /**
     * Progress and failure go through mHandler, so the view updates in these callbacks run on the
     * handler's thread.
     */
    private IOtaListener otaListener = new IOtaListener() {
        @Override
        public void onSuccess(int type) {
            L.d("FirmwareBLEHuohuo", "onUpgrade onSuccess:" + type);
            // Type 1 reports success and shows a full-page reconnection spinner but leaves the
            // model and its tasks running; every other type releases the model below.
            if (type == 1) {
                view.onUpgradeSuccess();
                LoadingDialogs.showFullPageLoading(context, context.getString(R.string.bluetooth_reconnection));
            } else {
                view.onUpgradeSuccess();
                // For type 3 the download and mesh group tasks stop now, and the spinner and
                // success dialog wait 5000 ms. Any other type resets the status to 0 and shows the
                // dialog at once.
                if (type == 3) {
                    stopUpgradeTasks();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogs.dismissFullPageLoading();
                            FamilyDialogUtils.showMessageDialog((Activity) context,
                                    context.getString(com.tuya.smart.bluemesh.R.string.upgrade_success),
                                    (FamilyDialogUtils.ConfirmAndCancelListener) null);
                        }
                    }, 5000);
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.updateUpgradeStatus(0);
                            FamilyDialogUtils.showMessageDialog((Activity) context,
                                    context.getString(com.tuya.smart.bluemesh.R.string.upgrade_success),
                                    (FamilyDialogUtils.ConfirmAndCancelListener) null);
                        }
                    });
                }
                // The model is released after the dialog runnables are scheduled; those runnables
                // only touch the view and dialogs.
                upgradeModel.onDestroy();
            }
        }

        @Override
        public void onFailure(int type, String code, String error) {
            L.d("FirmwareBLEHuohuo", "onUpgrade otaType:" + type + "   onFailure:" + code + "  " + error);
            // Failure handling runs in handleMessage case 1005, which releases the model, stops
            // the tasks and reports the failure to the view after 5000 ms.
            mHandler.sendEmptyMessage(1005);
        }

        @Override
        public void onProgress(final int type, final int percent) {
            L.d("FirmwareBLEHuohuo", "onUpgrade otaType:" + type + "   percent:" + percent);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Every progress step reaches the view with the same fixed value 50 as its
                    // second argument.
                    view.updateProgress(percent, 50L);
                }
            });
        }
    };

    /**
     * The device must be in the data cache for devId, because getMeshId is called on the bean with
     * no null check. The model receives mHandler, so the messages it sends arrive in
     * handleMessage.
     */
    public BleFirmwareUpgradePresenter(Context context, String devId) {
        super(context, devId);
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        meshId = deviceBean.getMeshId();
        upgradeModel = new BleFirmwareUpgradeModel(context, mHandler, devId, meshId);
        upgradeModel.setOtaListener(otaListener);
    }

    /**
     * Does nothing here, so an upgrade check only starts through checkUpgrade.
     */
    @Override
    public void autoCheckUpgrade() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        L.d("FirmwareBLEHuohuo", "handleMessage:" + msg.what);
        // Whatever the code, the message is passed on to super.handleMessage after its case has
        // run.
        switch (msg.what) {
            // The message obj must be a Result whose obj is a BLEUpgradeInfoBean.
            case 1001:
                showUpgradeConfirm(msg);
                break;
            // The Result in obj is optional. Without it, only the loading screen is dismissed and
            // no toast appears.
            case 1002:
                LoadingDialogs.dismissFullPageLoading();
                if (msg.obj != null) {
                    Result result = (Result) msg.obj;
                    ToastUtils.showToast(context, result.getError());
                }
                break;
            case 1003:
                LoadingDialogs.dismissFullPageLoading();
                ToastUtils.showToast(context, "download fail");
                break;
            case 1004:
                LoadingDialogs.dismissFullPageLoading();
                onDownloadOver(msg);
                break;
            // Tasks stop at once, while the status reset and the failure callback wait 5000 ms,
            // the same delay as the type 3 success path.
            case 1005:
                upgradeModel.onDestroy();
                stopUpgradeTasks();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogs.dismissFullPageLoading();
                        view.updateUpgradeStatus(0);
                        view.onUpgradeFail();
                    }
                }, 5000);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * msg.obj must be a Result whose obj is the local firmware path. That path goes to startOta
     * together with the upgradeInfo from the earlier 1001 message.
     */
    private void onDownloadOver(Message msg) {
        view.onDownloadFinished();
        view.showUpgrading();
        Result result = (Result) msg.obj;
        String path = (String) result.getObj();
        L.e("FirmwareBLEHuohuo", "downloadOverRequestFirmwareUpgrade path:" + path);
        upgradeModel.startOta(upgradeInfo, path);
    }

    @Override
    public void checkUpgrade() {
        LoadingDialogs.showFullPageLoading(context, context.getString(R.string.upgrade_get_infoing));
        // Without a devId no request is made, and message 1002 with no obj only clears the loading
        // screen shown just above.
        if (devId != null) {
            upgradeModel.requestUpgradeInfo();
        } else {
            mHandler.sendEmptyMessage(1002);
        }
    }

    /**
     * The loading screen from checkUpgrade is dismissed at the end of both branches, after the
     * dialog is shown.
     */
    private void showUpgradeConfirm(Message msg) {
        Result result = (Result) msg.obj;
        upgradeInfo = (BLEUpgradeInfoBean) result.getObj();
        if (upgradeInfo.isNeedUpgrade()) {
            L.d("FirmwareBLEHuohuo", "showUpgradeConfimDiaolg show");
            FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context,
                    context.getString(com.tuya.smart.bluemesh.R.string.firmware_has_upgrade_title),
                    upgradeInfo.getGw().getDesc(),
                    context.getString(R.string.firmware_upgrade_now),
                    context.getString(R.string.cancel),
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    // Type 0 upgrades from the cloud with no download. Type 1 downloads the
                    // firmware only when the device is locally online. Any other type does nothing
                    // on confirm.
                    if (upgradeInfo.getGw().getType() == 0) {
                        view.showUpgrading();
                        upgradeModel.startCloudUpgrade();
                    } else if (upgradeInfo.getGw().getType() == 1) {
                        if (deviceBean.getIsLocalOnline()) {
                            // Cancelling this loading dialog calls cancelDownload on the model.
                            LoadingDialogs.showLoadingDialog(context,
                                    context.getString(com.tuya.smart.bluemesh.R.string.update_downloading, upgradeInfo.getGw().getVersion()),
                                    new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            L.e("FirmwareBLEHuohuo", "ProgressUtil onCancel");
                                            upgradeModel.cancelDownload();
                                        }
                                    });
                            upgradeModel.downloadFirmware(upgradeInfo);
                        } else {
                            // For a device that is not locally online: with Bluetooth on, the
                            // tasks stop and a disconnect tip is shown; with Bluetooth off, the
                            // user is asked to turn it on.
                            if (BluetoothUtils.isBluetoothEnabled()) {
                                stopUpgradeTasks();
                                FamilyDialogUtils.showMessageDialog((Activity) context,
                                        context.getString(com.tuya.smart.bluemesh.R.string.bluemesh_device_disconnect_tip),
                                        (FamilyDialogUtils.ConfirmAndCancelListener) null);
                            } else {
                                FamilyDialogUtils.showMessageDialog((Activity) context,
                                        context.getString(com.tuya.smart.bluemesh.R.string.bluemesh_please_open_bluetooth),
                                        (FamilyDialogUtils.ConfirmAndCancelListener) null);
                            }
                        }
                    }
                }

                @Override
                public void onCancelClick() {

                }
            });
        } else {
            // The text is the no-update string with the bean's version hint appended directly
            // after it.
            String msgText = context.getString(R.string.firmware_no_update_one)
                    + upgradeInfo.getVersionHintMessage();
            FamilyDialogUtils.showMessageDialog((Activity) context, msgText, (FamilyDialogUtils.ConfirmAndCancelListener) null);
        }
        L.d("FirmwareBLEHuohuo", "ProgressUtil.hideLoading");
        LoadingDialogs.dismissFullPageLoading();
    }

    /**
     * Both managers are shared singletons, so this cancels every download and stops the mesh group
     * manager, not only work for this device.
     */
    private void stopUpgradeTasks() {
        DownloadTaskManager.getInstance().cancelAll();
        MeshGroupManager.getInstance().stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        upgradeModel.onDestroy();
    }
}
