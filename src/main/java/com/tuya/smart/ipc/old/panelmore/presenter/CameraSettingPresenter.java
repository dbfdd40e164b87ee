/*
 * Drives the camera settings screen: the constructor builds the model with mHandler and shows the
 * first list. Row taps go to the model through onClick, and the codes that reach handleMessage are
 * mapped to navigation, dialogs, toasts or list refreshes. Confirm dialogs for remove,
 * remove-share and restart, and the rename input dialog, call back into the model, whose results
 * return through the same handler. The cloud storage page gets its base address from a network
 * lookup. PIR level, motion tracking and the pause, resume and destroy lifecycle are forwarded to
 * the model.
 */
package com.tuya.smart.ipc.old.panelmore.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.bean.CloudUrlBean;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.base.utils.Constants;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.activity.CameraDoorBellRingActivity;
import com.tuya.smart.ipc.old.panelmore.activity.CameraElectricActivity;
import com.tuya.smart.ipc.old.panelmore.activity.CameraFunctionActivity;
import com.tuya.smart.ipc.old.panelmore.activity.CameraInfoActivity;
import com.tuya.smart.ipc.old.panelmore.activity.MotionMonitorActivity;
import com.tuya.smart.ipc.old.panelmore.activity.SettingBellChimeActivity;
import com.tuya.smart.ipc.old.panelmore.activity.SoundCheckActivity;
import com.tuya.smart.ipc.old.panelmore.activity.StorageCardActivity;
import com.tuya.smart.ipc.old.panelmore.model.CameraSettingModel;
import com.tuya.smart.ipc.old.panelmore.model.ICameraSettingModel;
import com.tuya.smart.ipc.old.panelmore.view.ICameraSettingView;
import com.tuya.smart.personalcenter.api.PersonalService;
import com.tuya.smart.utils.DialogUtil;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.ServiceLocator;
import unnamed.UrlRouter;
import unnamed.ToastUtils;
import unnamed.FamilyHelper;
import unnamed.MessageFactory;

public class CameraSettingPresenter extends BasePresenter {

    public static final String ACTIVITY_ADD_FEEDBACK = "add_feedback";
    public static final String INTENT_DEVID = "intent_devid";
    public static final String INTENT_MODE_DEV = "dev";
    public static final String INTENT_MODE = "intent_mode";
    public static final String ACTIVITY_DEV_SHARE_EDIT = "dev_share_edit";


    /**
     * Public message codes; of these three, only MSG_CLICK_FIRM_WARE_NIFO is matched in
     * handleMessage.
     */
    public static final int MSG_REQUEST_UPGRADE_PERCENT = 1024;
    public static final int MSG_CLICK_FIRM_WARE_NIFO = 1025;
    public static final int MSG_REQUEST_UPGRADE_SUCC_EXIT = 1026;
    /**
     * Request codes passed when starting the motion monitor and sound check screens for a result,
     * so the returning screen can be identified.
     */
    public final static int BACK_COD_FOR_MONITOR = 30001;
    public final static int BACK_CODE_FOR_SOUND_CHECK = 30002;
    private String mDevId;
    /**
     * Private code for posting a toast whose string resource id travels in arg1.
     */
    private static final int MSG_TOASTE = 2034;
    private Context mContext;
    private ICameraSettingView mView;
    private static final String TAG = "CameraSettingPresenter";
    private UpgradeInfoBean mUpgradeInfoBean;
    private ICameraSettingModel mModel;
    //是否格式化SD卡
    private boolean mHasFormatSdcard = false;
    /**
     * Set from the cloud URL lookup and used as the base of the cloud storage page; it stays empty
     * until a lookup returns an ipc entry.
     */
    private String ipcUrl = "";
    /**
     * Built from the domain, port and uri of the ipc_device_service entry; it is only stored here.
     */
    private String ipcDeviceServiceUrl = "";
    private static final int CASE_VALUE_2 = 2;
    private static final int CASE_VALUE_3 = 3;

    public CameraSettingPresenter(Context context, ICameraSettingView view, String devId) {
        super(context);
        mDevId = devId;
        // With a null id the camera activities are asked to finish; the remaining setup below
        // still runs.
        if (devId == null) {
            ActivityUtils.finishCamera();
        }
        mContext = context;
        mView = view;
        mModel = new CameraSettingModel(mContext, mHandler, devId);
        // The first list comes straight from the model's data, before any handler message arrives.
        mView.updateSettingList(mModel.getListShowData());
    }


    public String getDevId() {
        return mDevId;
    }



    /**
     * Every code, handled here or not, is also passed to the base presenter, and its return value
     * is what this method returns.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            case 1200:
                mView.hideLoading();
                // The view exits with code 11102, which differs from the 11103 used after a
                // restart request.
                mView.exit(11102);
                break;

            case 1201:
                removeDevFail(msg);
                break;

            case 2070:
                ToastUtils.showToast(mContext, R.string.success);
                // After the success toast the model refreshes its device name, and then loading is
                // hidden.
                mModel.updateDeviceName();
                mView.hideLoading();
                break;

            case 1202:
                mView.hideLoading();
                break;

            case 2081:
                versionCheckSuccCallback(msg);
                break;

            case 2090:
                mView.hideLoading();
                updateSettingData();
                break;

            case 1211:
                // Started for a result with BACK_COD_FOR_MONITOR so the returning screen can be
                // told apart from the sound check.
                mView.gotoActivity(MotionMonitorActivity.getGotoMovementCheckActivityIntent(mModel.getDevId(), mContext), BACK_COD_FOR_MONITOR);
                break;

            case 1208:
                mView.gotoActivity(CameraInfoActivity.getGotoCameraInfoActivityIntent(mModel.getDevId(), mContext));
                break;

            case 1210:
                mView.gotoActivity(CameraFunctionActivity.getGotoFunctionActivityIntent(mModel.getDevId(), mContext));
                break;

            case 1216:
                showUnBindDialog();
                break;

            case 1203:
                mView.updateSettingList(mModel.getListShowData());
                break;

            case 1220:
                mView.showPIRDialog();
                break;

            case 1217:
                showUnBindShareDeviceDialog();
                break;

            case 1218:
                Intent it = SoundCheckActivity.getGotoSoundCheckActivityIntent(mDevId, mContext);
                mView.gotoActivity(it, BACK_CODE_FOR_SOUND_CHECK);
                break;

            case 1219:
                mView.gotoActivity(CameraElectricActivity.getCameraElectricActivityIntent(mDevId, mContext));
                break;

            case 2092:
                mView.hideLoading();
                updateSettingData();
                break;

            case 1221:
                mView.gotoActivity(CameraDoorBellRingActivity.gotoCameraDoorBellRingActivity(mDevId, mContext));
                break;

            case 1222:
                handleMotionTrackingClick();
                break;
            case 1209:
                // If the service lookup yields null, the tap does nothing.
                PersonalService personalService = (PersonalService) ServiceLocator.findService(PersonalService.class.getName());
                if (personalService != null) {
                    UrlRouter.open(mContext, personalService.getEchoUrl(mContext.getString(R.string.menu_title_echo)));
                }
                break;
            case 1227:
                UrlRouterUtils.gotoFaceRecogition(mContext,getDevId(),Constants.mCurrentThemeId);
                break;
            case 1223:
                handleGoToCloudStorge();
                break;
            case 1213:
                mView.gotoActivity(StorageCardActivity.getStorageCardActivityIntent(mDevId, mContext));
                break;
            case 1224:
                mView.updateSettingList(mModel.getListShowData());
                break;
            case 1225:
                showRestartDialog();
                break;
            case 1226:
                mView.gotoActivity(SettingBellChimeActivity.gotoSettingBellChimeActivity(mDevId, mContext));
                break;
            case 1214:
                // The feedback page is opened by route name with the device id, a source tag and
                // hdType 2.
                Bundle bundle = new Bundle();
                bundle.putString("hdId", mModel.getDevId());
                bundle.putString("extra_from", "choose_feedback");
                bundle.putInt("hdType", 2);
                UrlRouter.execute(UrlRouter.makeBuilder(mContext, ACTIVITY_ADD_FEEDBACK, bundle));
                break;
            case 2088:
                mView.showToast(R.string.ty_network_error);
                break;
            case 2089:
                mView.hideLoading();
                mView.showToast(R.string.fail);
                break;
            case 1205:
                mView.hideLoading();
                break;
            case 1206:
                showRenameDialog();
                break;
            case 1207:
                gotoDevShareUserActivity();
                break;
            case MSG_TOASTE:
                // arg1 carries a string resource id, as posted by the rename dialog's validation.
                ToastUtils.showToast(mContext, msg.arg1);
                break;
            case MSG_CLICK_FIRM_WARE_NIFO:
                mView.hideLoading();
                UrlRouterUtils.gotoOTAPanel(mContext, getDevId(), Constants.mCurrentThemeId);
                break;
            default:
                break;
        }

        return super.handleMessage(msg);
    }

    private void handleGoToCloudStorge() {
        getCloudStorageUrl();
    }

    private void showRestartDialog() {
        DialogUtil.simpleConfirmDialog(mContext, mContext.getString(R.string.ipc_restart_device_comfirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    restartDevice();
                }
            }
        });
    }


    /**
     * The restart command goes to the model and the view exits at once with code 11103, without
     * waiting for a handler reply.
     */
    private void restartDevice() {
        mModel.restartDevice();
        mView.exit(11103);

    }
    public void handleMotionTrackingClick() {
        mView.showMotionTrackingDialog();
    }
    public void updateSettingData() {
        mView.updateSettingList(mModel.getListShowData());
    }

    private void showUnBindShareDeviceDialog() {
        DialogUtil.simpleConfirmDialog(mContext, mContext.getString(R.string.device_confirm_removeshare), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    unBindShareDevice();
                }
            }
        });
    }

    /**
     * Fetches the service address list, then opens the cloud storage page at ipcUrl plus a query
     * string; a failed request or a null list only shows a no-network toast.
     */
    private void getCloudStorageUrl() {
        new HBusiness().getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<CloudUrlBean> urlBeans, String errorMsg) {
                L.d(TAG, "Url get failure");
                ToastUtils.showToast(mContext, mContext.getString(R.string.voice_nonetwork));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<CloudUrlBean> urlBeans, String s) {
                if (urlBeans == null) {
                    ToastUtils.showToast(mContext, mContext.getString(R.string.voice_nonetwork));
                    L.d(TAG, "jsonObject get failure");
                } else {
                    // Entries are matched by key: a repeated key overwrites the earlier value, and
                    // unknown keys are skipped.
                    for (CloudUrlBean map : urlBeans) {
                        if ("ipc".equals(map.getKey())) {
                            ipcUrl = "https://" + map.getAppDomain();
                            L.e(TAG, "url = " + ipcUrl);
                            continue;
                        }
                        if ("ipc_device_service".equals(map.getKey())) {
                            ipcDeviceServiceUrl = "https://" + map.getAppDomain() + ":" + map.getAppPort() + map.getUri();
                            L.e(TAG, "url = " + ipcDeviceServiceUrl);
                        }
                    }
                    // The device UUID fills both instanceId and deviceId. Example: UUID u1,
                    // language en and home 7 append ?instanceId=u1&deviceId=u1&lang=en&homeId=7 to
                    // ipcUrl; with no ipc entry, ipcUrl keeps its empty default or an earlier
                    // lookup's value.
                    StringBuilder sb = new StringBuilder();
                    sb.append("?instanceId=" + getUuid());
                    sb.append("&deviceId=" + getUuid());
                    sb.append("&lang=" + Locale.getDefault().getLanguage());
                    sb.append("&homeId=" + FamilyHelper.getInstance().getCurrentHomeId());
                    UrlRouter.open(ServiceLocator.getContext(), ipcUrl + sb.toString());
                }
            }
        });
    }

    private void unBindShareDevice() {
        mView.showLoading();
        mModel.removeShareDevice();
    }

    private void removeDevFail(Message msg) {

        // When msg.obj holds a Result, its error code and error text are joined with no separator
        // in the toast; otherwise a generic failure toast is shown.
        Result result = (Result) msg.obj;
        if (result != null) {
            //移除失败
            ToastUtils.showToast(mContext, result.getErrorCode() + result.getError());
        } else {
            ToastUtils.showToast(mContext, R.string.fail);
        }

    }


    private void versionCheckSuccCallback(Message msg) {
        mView.updateSettingList(mModel.getListShowData());
        // The cast expects msg.obj to be a Result whose obj is an UpgradeInfoBean; the bean is
        // stored after the list refresh.
        mUpgradeInfoBean = (UpgradeInfoBean) ((Result) msg.obj).obj;
    }


    public int getPIRValue() {
        return mModel.getPIRValue();
    }

    /**
     * Maps 0 to 3 onto CLOSE, LOW, MID and HIGH and only stores the mode in the model; the model
     * is not asked to publish until publishPIR is called, and values outside 0 to 3 change
     * nothing.
     */
    public void setPIRValue(int value) {
        switch (value) {
            case 0:
                mModel.setPIRValue(PIRMode.CLOSE);
                break;
            case 1:
                mModel.setPIRValue(PIRMode.LOW);
                break;
            case 2:
                mModel.setPIRValue(PIRMode.MID);

                break;
            case 3:
                mModel.setPIRValue(PIRMode.HIGH);
                break;
        }
    }

    /**
     * Loading stays visible until a handler message hides it.
     */
    public void publishPIR() {
        mView.showLoading();
        mModel.publishPIR();

    }

    public void enableMontionTracking(boolean isChecked) {
        mView.showLoading();
        mModel.enableMotionTracking(isChecked);
    }

    /**
     * Row taps only reach the model here; any navigation happens when a code from the model
     * reaches handleMessage.
     */
    public void onClick(String action) {
        mModel.onOperateClickItem(action);
    }

    protected void gotoDevShareUserActivity() {
        Bundle extras = new Bundle();
        extras.putString(INTENT_DEVID, mModel.getDevId());
        extras.putString(INTENT_MODE, INTENT_MODE_DEV);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, ACTIVITY_DEV_SHARE_EDIT, extras));
    }

    /**
     * Only sets the result intent; finishing the activity is left to the caller.
     */
    public void exitNormal(Activity activity) {
        Intent intent = new Intent();
        intent.putExtra("extra_has_formart_sdcard", mHasFormatSdcard);
        activity.setResult(Activity.RESULT_OK, intent);
    }

    private void showRenameDialog() {
        DialogUtil.showInputDialog(mContext, mContext.getString(R.string.rename), mModel
                .getDeviceName(), false, new DialogUtil.SimpleInputDialogInterface() {

            @Override
            public void onPositive(DialogInterface dialog, String ssid) {
                // The name length is checked against an integer resource limit. With a limit of N,
                // a name longer than N or an empty name posts a MSG_TOASTE toast through mHandler,
                // and a name of 1 to N characters is sent to the model.
                int maxLengthLimit = mContext.getResources().getInteger(R.integer.change_device_name_limit);
                if (ssid.length() > maxLengthLimit) {
                    mHandler.sendMessage(MessageFactory.createMessageWithArg(MSG_TOASTE, R.string.ty_modify_device_name_length_limit));
                } else if (ssid.length() == 0) {
                    mHandler.sendMessage(MessageFactory.createMessageWithArg(MSG_TOASTE, R.string.device_name_is_null));
                } else {
                    renameTitle(ssid);
                }
            }

            @Override
            public void onNegative(DialogInterface dialog) {

            }
        });
    }

    private void renameTitle(String ssid) {
        mView.showLoading();
        mModel.renameTitle(ssid);
    }

    public String getUuid() {
        return mModel.getUUID();
    }

    private void showUnBindDialog() {
        DialogUtil.simpleConfirmDialog(mContext, mContext.getString(R.string.device_confirm_remove),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            unBindDevice();
                        }
                    }
                });
    }


    private void unBindDevice() {
        mView.showLoading();
        mModel.removeDevice();
    }

    public void onPause() {
        mModel.onPause();
    }

    /**
     * Each resume also asks the model to check the firmware version again.
     */
    public void onResume() {
        mModel.onResume();
        mModel.checkVersion();
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
