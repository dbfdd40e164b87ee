/*
 * Runs a device firmware-upgrade flow in the UI. The constructor builds a notifier, a progress
 * dialog and a FirmwareUpgradeModel, and the notifier and model both take the presenter's
 * mHandler, so the model's results come back through handleMessage as numeric codes. Checks start
 * either on panel open or from the user, who also gets a full-page loading overlay. When updates
 * exist, the user confirms in a question dialog, which starts the upgrade. Success and failure
 * codes end the progress dialog and report a statistics event, and sentRecords limits that to one
 * report per device until the user confirms again.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.firmware.presenter.IFirmwareUpgrade;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BleMeshWifiManager extends BasePresenter implements IFirmwareUpgrade {

    private Context context;
    /**
     * Set to null by onDestroy; showUpgradeProgress builds a new one when it finds null.
     */
    protected UpgradeProgressDialog progress;
    private UpgradeNotifier notifier;
    private FirmwareUpgradeModel upgradePresenter;
    private AlertDialog dialog;
    private StatService statService;
    private String devId;

    /**
     * Keyed by device id; a key being present means the result event for the current upgrade was
     * already reported. The key is removed when the user confirms a new upgrade.
     */
    private Map<String, Boolean> sentRecords = new HashMap<>();

    public BleMeshWifiManager(Context context, String devId) {
        super();
        this.context = context;
        notifier = new UpgradeNotifier(context, mHandler);
        progress = new UpgradeProgressDialog(context);
        upgradePresenter = new FirmwareUpgradeModel(context, mHandler, devId);
        this.devId = devId;
        // May be null; recordUpgradeEvent checks it before reporting.
        statService = (StatService) ServiceLocator.findService(StatService.class.getName());
    }

    @Override
    public void checkUpgradeOnPanelOpen() {
        upgradePresenter.requestUpgrade();
    }

    @Override
    public void checkUpgradeByUser() {
        // The overlay stays until the model answers with code 1, 2, 4, 5, 8, 11 or 16, and each of
        // those cases in handleMessage dismisses it.
        LoadingDialogs.showFullPageLoading(context, context.getString(R.string.upgrade_get_infoing));
        upgradePresenter.checkUpgradeInfo();
    }


    @Override
    public void onDestroy() {
        // Tears down in this order: the progress dialog is released and dropped, then the model,
        // then the notifier.
        super.onDestroy();
        if (progress != null) {
            progress.release();
            progress = null;
        }
        if (upgradePresenter != null) {
            upgradePresenter.onDestroy();
        }
        if (dialog != null) {
            dialog = null;
        }
        notifier.onDestroy();
    }

    /**
     * Success path for code 1: stops the notifier, closes any open dialog and switches the
     * progress dialog to its success state before hideProgress finishes it.
     */
    private void resetUpgrade() {
        notifier.stop();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        progress.showSuccess();
    }


    /**
     * Runs on every progress message. It restarts and shows the notifier each time, while
     * showUpgradeProgress only opens and labels the dialog if it is not already showing.
     */
    private void onProgress(int obj) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        notifier.start();
        notifier.show();
        showUpgradeProgress();
        L.d("OTA", "presenter---mprogress" + obj);
        progress.setProgress(obj);
    }

    private void hideUpgradeProgress() {
        progress.showFailure();
        notifier.stop();
    }

    /**
     * Builds and sends one statistics event for a finished upgrade. Nothing is recorded while the
     * model's start time is 0.
     */
    private void recordUpgradeEvent(int category) {
        if (upgradePresenter.getOtaStartTime() == 0) {
            L.d("OTA", "OTAStartTime =0 cannot record log");
            return;
        }

        Map<String, String> map = new HashMap<>();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        String eventId = "";
        if (deviceBean != null) {
            map.put("devid", deviceBean.getDevId());
            map.put("pid", deviceBean.getProductBean().getId());
            map.put("upgradeTimeLimit", "60");
            // Elapsed time in whole seconds, truncated: a start 12,999 ms ago gives "12".
            map.put("duration", ((int) ((System.currentTimeMillis() - upgradePresenter.getOtaStartTime()) / 1000)) + "");
        }

        // The category is the message code that ended the upgrade (1, 2 or 16), and it picks the
        // event id.
        switch (category) {
            case 1:
                eventId = "facd282afba47b1ba81f15549d4b0d86";
                break;
            case 2:
                eventId = "07a9db555c9ec73d3839b5b6ad976c77";
                break;
            case 16:
                eventId = "db321a2ba598ffa10d2f209eb2fc54a4";
                break;
            default:
                break;
        }

        // The start time is reset here, before the duplicate check below decides whether to send.
        upgradePresenter.resetOtaStartTime();

        // report the result only once per device until the next upgrade is confirmed
        if (statService != null && !sentRecords.containsKey(devId)) {
            statService.event(eventId, map);
            sentRecords.put(devId, true);
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 3, 9, 11 and 4 carry a Result in msg.obj, and each case casts it without a check.
        // The base handler runs after every case because its result is returned.
        int code = msg.what;
        Result result;
        switch (code) {
            case 3:
                result = (Result) msg.obj;
                // For code 3 the Result's object must be an Integer.
                int progressValue = (int) result.getObj();
                L.d("OTA", "presenter---mprogress" + progressValue);
                onProgress(progressValue);
                break;
            // Codes 2 and 16 follow the same failure path and differ only in the event category
            // they record.
            case 2:
                LoadingDialogs.dismissFullPageLoading();
                hideUpgradeProgress();
                hideProgress();
                recordUpgradeEvent(2);
                break;
            case 1:
                LoadingDialogs.dismissFullPageLoading();
                resetUpgrade();
                hideProgress();
                recordUpgradeEvent(1);
                break;
            // Codes 5 and 8 both read the pending list from the model rather than from the
            // message.
            case 5:
                LoadingDialogs.dismissFullPageLoading();
                showUpgradeDialog(upgradePresenter.getUpgradeInfoList());
                break;
            case 8:
                LoadingDialogs.dismissFullPageLoading();
                showUpgradeDialog(upgradePresenter.getUpgradeInfoList());
                break;
            case 9:
                result = (Result) msg.obj;
                String error = result.getError();
                ToastUtils.showToast(context, error);
                break;
            // Code 10 is also posted by this class, 500 ms after the user confirms an upgrade.
            case 10:
                showUpgradeProgress();
                break;
            case 6:
                // Only changes the label; it does not open the dialog.
                String labelString = context.getString(com.tuya.ota.R.string.bluetooth_firmware_upgrade);
                progress.setLabel(labelString);
                break;
            case 16:
                LoadingDialogs.dismissFullPageLoading();
                hideUpgradeProgress();
                hideProgress();
                recordUpgradeEvent(16);
                break;
            case 11:
                result = (Result) msg.obj;
                final String messageError = result.getError();
                LoadingDialogs.dismissFullPageLoading();
                showErrorDialog(messageError);
                break;
            case 4:
                LoadingDialogs.dismissFullPageLoading();
                result = (Result) msg.obj;
                List<UpgradeInfoBean> upgradeInfoBeans = (List<UpgradeInfoBean>) result.getObj();
                showNoUpdateDialog(upgradeInfoBeans);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void hideProgress() {
        progress.finish();
    }

    private void showUpgradeProgress() {
        if (progress == null) {
            progress = new UpgradeProgressDialog(context);
        }
        // The label is set only when the dialog goes from hidden to shown.
        if (!progress.isShowing()) {
            progress.show();
            String labelString = context.getString(com.tuya.ota.R.string.bluetooth_firmware_upgrade);
            progress.setLabel(labelString);
        }
    }

    /**
     * Builds one "type:version" line per entry, each ending in a newline. Two entries give two
     * lines, and an empty list gives an empty message.
     */
    protected void showNoUpdateDialog(List<UpgradeInfoBean> currentVersions) {
        StringBuilder currentVersionsStr = new StringBuilder();
        for (UpgradeInfoBean bean : currentVersions) {
            currentVersionsStr.append(bean.getTypeDesc()).append(":").
                    append(bean.getCurrentVersion()).append("\n");
        }
        FamilyDialogUtils.showConfirmDialog(context, context.getString(R.string.firmware_no_update_title),
                currentVersionsStr.toString(), new FamilyDialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirmClick() {

                    }
                });
    }

    private void showUpgradeDialog(final List<UpgradeInfoBean> waitForUpgrade) {
        StringBuilder descBuilder = new StringBuilder();
        for (UpgradeInfoBean bean : waitForUpgrade) {
            // Each line reads "type:description"; the model's list is shown in the order it is
            // given.
            descBuilder.append(bean.getTypeDesc()).append(":").append(bean.getDesc()).append("\n");
        }
        L.d("OTA", "waitForUpgrade size :" + waitForUpgrade.size());
        FamilyDialogUtils.showQuestionDialog(context, context.getString(R.string.firmware_has_upgrade_title),
                descBuilder.toString(),
                context.getString(R.string.firmware_upgrade_now),
                context.getString(R.string.cancel), false,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        // onConfirm returns true on every branch.
                        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                        if(deviceBean==null){
                            ToastUtils.showToast(context,"device not exist");
                            return true;
                        }

                        // Devices whose product category is "sp" go to the "camera_ota" route with
                        // request code 20 and are not upgraded here.
                        if (deviceBean.getProductBean().getCategory().equals("sp")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("extra_camera_uuid", devId);
                            UrlRouter.execute(UrlRouter.makeBuilder(context, "camera_ota", bundle).requestCode(20));
                            return true;
                        }
                        // Dropping the key allows one result report for this new upgrade.
                        if (sentRecords.containsKey(devId)) {
                            sentRecords.remove(devId);
                        }
                        startUpgrade();
                        // Opens the progress dialog half a second after start, even if no progress
                        // message has arrived yet.
                        mHandler.sendEmptyMessageDelayed(10, 500);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        // Cancelling closes the host activity when any pending entry is forced, so
                        // the context must be an Activity.
                        if (hasForcedUpgrade(waitForUpgrade)) {
                            ((Activity) context).finish();
                        }
                        return true;
                    }
                });
    }

    private void startUpgrade() {
        upgradePresenter.startUpgrade();
        notifier.start();
        notifier.show();
    }

    /**
     * Returns true at the first forced entry; an empty list gives false.
     */
    private boolean hasForcedUpgrade(List<UpgradeInfoBean> infoBeanList) {
        for (UpgradeInfoBean bean : infoBeanList) {
            if (UpgradeChecker.isForcedUpgrade(bean)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Neither button has an action, so the dialog only shows the error text. The cast requires an
     * Activity context.
     */
    private void showErrorDialog(String error) {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context, context.getString(com.tuya.ota.R.string.ty_simple_confirm_title), error,
                context.getString(com.tuya.ota.R.string.ty_confirm), context.getString(com.tuya.ota.R.string.ty_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {

                    }

                    @Override
                    public void onCancelClick() {

                    }
                });

    }
}
