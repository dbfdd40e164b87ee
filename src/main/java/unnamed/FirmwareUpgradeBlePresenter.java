/*
 * Checks for, downloads and installs firmware on a Bluetooth device, driving each step through
 * Handler messages. checkUpgrade or autoCheckUpgrade sets autoUpgradeMode and asks the model for
 * upgrade info. The reply (1001) may open a confirm dialog that starts the download, and the
 * download result (1004) starts the device upgrade. The upgrade listener then posts 1005 or 1006.
 * autoUpgradeMode is shared by these steps and decides whether loading views, toasts and dialogs
 * appear.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.tuya.bleconfig.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bleconfig.bean.BLEUpgradeInfoBean;
import com.tuya.smart.bleconfig.model.IFirmwareUpgradeBLEModel;
import com.tuya.smart.bluetooth.response.OnBleUpgradeListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class FirmwareUpgradeBlePresenter extends BasePresenter3 {
    private IFirmwareUpgradeBLEModel upgradeModel;
    /**
     * True for a background check from autoCheckUpgrade. In that mode there is no loading view and
     * no offline toast, and a dialog appears only when the server allows auto upgrade.
     */
    private boolean autoUpgradeMode = false;

    public FirmwareUpgradeBlePresenter(Context context, String gpId) {
        super(context, gpId);
        // The model gets this presenter's handler, so its results return as messages to
        // handleMessage.
        upgradeModel = new FirmwareUpgradeBleModel(context, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 获取到升级信息
            case 1001:
                LoadingDialogs.dismissFullPageLoading();
                handleUpgradeInfo(msg);
                break;
            case 1002:
                LoadingDialogs.dismissFullPageLoading();
                // 蓝牙设备不在线
                if (!autoUpgradeMode) {
                    ToastUtils.showToast(context, context.getString(R.string.ty_mqtt_connecting));
                }
                break;
            // 网络异常
            case 1003:
                LoadingDialogs.dismissFullPageLoading();
                ToastUtils.showToast(context, context.getString(R.string.ty_no_net_info));
                break;
            // 固件下载完成
            case 1004:
                LoadingDialogs.dismissFullPageLoading();
                startFirmwareUpgrade(msg);
                break;
            // 升级失败
            case 1005:
                view.onUpgradeFail();
                break;
            // 升级设备固件成功
            case 1006:
                showUpgradeSuccess();
                reconnectBleDevice();
                break;
        }
        // Every message, handled here or not, is also passed on to the base class handler.
        return super.handleMessage(msg);
    }

    /**
     * 开始升级固件
     */
    private void startFirmwareUpgrade(Message msg) {
        L.d("FirmwareBLERobin", "downloadOverRequestFirmwareUpgrade() called with: msg = [" + msg + "]");
        view.showUpgrading();
        // obj is expected to be a Result wrapping a string of two parts joined by "#".
        Result<String> result = (Result<String>) msg.obj;
        String[] split = result.getObj().split("#");
        // Example: "a#b" gives two parts, passed as the second and third arguments. "a", "a#b#c"
        // and also "a#" fall to 1003, since split drops the trailing empty string in "a#".
        if (split.length == 2) {
            // The device is looked up by devId on each call, because the upgrade call needs its
            // uuid rather than devId.
            String deviceUuid = TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getUuid();
            TuyaBleManager.INSTANCE.deviceFirmwareUpgrade(deviceUuid, split[0], split[1], upgradeListener);
        } else {
            //接口异常
            mHandler.sendEmptyMessage(1003);
        }
    }

    /**
     * Callbacks named a: progress percent goes straight to the view. Success and failure are
     * posted as 1006 and 1005, so the follow-up runs through handleMessage.
     */
    private OnBleUpgradeListener upgradeListener = new OnBleUpgradeListener() {
        @Override
        public void a(int percent) {
            L.d("FirmwareBLERobin", "onUpgrade percent " + percent);
            view.updateProgress(percent, 50L);
        }

        @Override
        public void a() {
            L.d("FirmwareBLERobin", "FirmwareUpgradeBLEPresenter onSuccess...");
            view.onUpgradeSuccess();
            mHandler.sendEmptyMessage(1006);
        }

        @Override
        public void a(String errorCode, String errorMsg) {
            L.d("FirmwareBLERobin", "FirmwareUpgradeBLEPresenter onFail..." + errorMsg);
            mHandler.sendEmptyMessage(1005);
        }
    };

    /**
     * 蓝牙升级成功后，延迟10s重连设备
     */
    private void reconnectBleDevice() {
        L.e("FirmwareBLERobin", "reconnectBleDeviceAfterUpdate:mDevId =  " + devId);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<String> deviceIds = new ArrayList<>();
                deviceIds.add(devId);
                // Wraps the single devId in a list and sends it as a JSON array string, e.g.
                // ["id1"].
                TuyaBleManager.INSTANCE.addConnectTask(JSONArray.toJSONString(deviceIds));
            }
        }, 10000);
    }

    private void showUpgradeSuccess() {
        // Dialogs need an Activity context; any other context gets a toast instead.
        if (context instanceof Activity) {
            FamilyDialogUtils.showConfirmDialog(context, context.getString(R.string.ty_simple_confirm_title)
                    , context.getString(R.string.firmware_upgrade_success));
        } else {
            ToastUtils.showToast(context, context.getString(R.string.firmware_upgrade_success));
        }
    }

    /**
     * 处理获取固件升级信息返回值
     */
    private void handleUpgradeInfo(Message msg) {
        Result<BLEUpgradeInfoBean> result = (Result<BLEUpgradeInfoBean>) msg.obj;
        BLEUpgradeInfoBean infoBean = result.getObj();
        // Auto mode checks isNeedAutoUpgrade and stays silent otherwise. Manual mode checks
        // isNeedUpgrade and, when there is no update, tells the user the current version.
        if (autoUpgradeMode) {
            //自动检查升级时，只有服务器返回允许自动升级才弹框
            if (infoBean.isNeedAutoUpgrade()) {
                showUpgradeDialog(infoBean);
            }
        } else {
            //手动检查升级时
            if (infoBean.isNeedUpgrade()) {
                showUpgradeDialog(infoBean);
            } else {
                showTip(context.getString(R.string.firmware_no_update_one) + infoBean.getGw().getCurrentVersion());
            }
        }
    }

    /**
     * 展示有新固件更新弹框并开始下载基线包
     */
    private void showUpgradeDialog(final BLEUpgradeInfoBean infoBean) {
        // With a non-Activity context nothing is shown and the download never starts.
        if (context instanceof Activity) {
            FamilyDialogUtils.showConfirmAndCancelDialog(context,
                    context.getString(R.string.firmware_has_upgrade_title),
                    "[" + infoBean.getGw().getVersion() + "]:" + infoBean.getGw().getDesc(),
                    context.getString(R.string.upgrade_at_once),
                    context.getString(R.string.cancel), true, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object object) {
                            // The loading view stays up until handleMessage dismisses it when 1004
                            // or 1003 arrives.
                            LoadingDialogs.showFullPageLoading(context, context.getString(R.string.update_downloading, infoBean.getGw().getVersion()));
                            //开始下载基线包
                            upgradeModel.downloadFirmware(infoBean);
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object object) {
                            return true;
                        }
                    });
        }
    }

    @Override
    public void autoCheckUpgrade() {
        autoUpgradeMode = true;
        requestUpgradeInfo();
    }

    @Override
    public void checkUpgrade() {
        autoUpgradeMode = false;
        requestUpgradeInfo();
    }

    /**
     * 请求设备固件升级信息
     */
    private void requestUpgradeInfo() {
        if (!autoUpgradeMode) {
            LoadingDialogs.showFullPageLoading(context, context.getString(R.string.upgrade_get_infoing));
        }
        // deviceBean is read before the status check but used only in the request branch.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // The info request goes out only when the Bluetooth status for devId equals 12; any other
        // status is reported as 1002 instead.
        if (TuyaBleManager.INSTANCE.getBleDeviceStatus(devId) == 12) {
            upgradeModel.requestUpgradeInfo(devId, deviceBean.getProductId());
        } else {
            //获取升级信息条件不满足
            mHandler.sendEmptyMessage(1002);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
