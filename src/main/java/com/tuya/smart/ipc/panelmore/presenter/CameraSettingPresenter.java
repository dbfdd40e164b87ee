/*
 * Drives the camera settings screen. It builds a CameraSettingModel bound to the inherited
 * mHandler and shows that model's list. User taps are routed through the model, whose handler
 * messages handleMessage turns into navigation, dialogs, toasts or a list redraw. Removing,
 * unsharing or restarting the device each go through a confirm dialog first and reach the model
 * only on the positive button. Cloud storage opens a web page whose base address is looked up at
 * tap time and kept in fields. onResume redraws the list and asks for a version check, and
 * onDestroy releases the model and any cloud lookup helper.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.bean.CloudUrlBean;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.base.utils.Constants;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.RXClickUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.activity.CameraElectricActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraFunctionActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraInfoActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionMonitorActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraNightModeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraPIRActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingBellChimeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSoundCheckActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraStorageCardActivity;
import com.tuya.smart.ipc.panelmore.model.CameraSettingModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel;
import com.tuya.smart.ipc.panelmore.view.ICameraSettingView;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.personalcenter.api.PersonalService;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DialogUtil;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.AppConfig;
import unnamed.FamilyHelper;
import unnamed.ActivityNavigator;
import unnamed.MessageFactory;
import unnamed.ServiceLocator;
import unnamed.ToastUtils;
import unnamed.UrlRouter;

public class CameraSettingPresenter extends BasePanelMorePresenter {

    /**
     * Sensitivity levels 2 and 3 accepted by setPIRValue; levels 0 and 1 are written inline there.
     */
    private static final int CASE_VALUE_2 = 2;
    private static final int CASE_VALUE_3 = 3;

    /**
     * Bundle keys used by the help center entry in handleMessage.
     */
    public static final String EXTRA_KEY = "key";

    public static final String EXTRA_HDMSG = "hdMsg";


    private static final String TAG = "CameraSettingPresenter";
    private ICameraSettingView mView;
    private ICameraSettingModel mModel;
    private Context mContext;
    private String mDevId;
    /**
     * Request codes passed with gotoActivity for the motion, sound check and PIR screens, so their
     * results can be told apart on return; the other screens are opened without one.
     */
    public static final int BACK_COD_FOR_MONITOR = 30001;
    public static final int BACK_CODE_FOR_SOUND_CHECK = 30002;
    public static final int BACK_CODE_FOR_PIR = 30003;

    /**
     * Set by the cloud storage lookup; ipcUrl is the base of the page opened, and it keeps its
     * previous value, initially empty, if a lookup has no "ipc" entry.
     */
    private String ipcUrl = "";

    private String ipcDeviceServiceUrl = "";

    /**
     * Handler code the rename dialog posts to show a toast whose string resource id travels in
     * arg1.
     */
    private static final int MSG_TOASTE = 2034;

    /**
     * Stored by the 2081 branch.
     */
    private UpgradeInfoBean mUpgradeInfoBean;

    /**
     * Returned by exitNormal as the "extra_has_formart_sdcard" result extra.
     */
    private boolean mHasFormatSdcard = false;
    /**
     * Kept in a field so onDestroy can release it; replaced each time the cloud storage lookup
     * fires.
     */
    HBusiness hBusiness =null;
    /**
     * The context must be an Activity, since the rename dialog and the position screen cast it.
     * The model gets mHandler, and setmModel hands it to the base presenter before the first list
     * is drawn.
     */
    public CameraSettingPresenter(Context context, ICameraSettingView view, String devId) {
        super(context);
        mDevId = devId;
        if (mDevId == null) {
            ActivityUtils.finishCamera();
        }
        mContext = context;
        mView = view;
        mModel = new CameraSettingModel(mContext, mHandler, mDevId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    public String getDevId() {
        return mDevId;
    }

    /**
     * Every code first hides the loader, including toast and navigation codes, then is dispatched
     * and finally passed to the base presenter. Codes 1203, 2071, 2090 and 2092 only rebuild the
     * list; 1202, 1205 and unknown codes do nothing here beyond hiding the loader.
     */
    @Override
    public boolean handleMessage(Message msg) {
        mView.hideLoading();
        switch (msg.what) {
            case 1200:
                // Leaves the screen with result code 11102.
                mView.exit(11102);
                break;
            case 1201:
                removeDevFail(msg);
                break;
            case 1202:
                break;
            case 1203:
            case 2071:
            case 2090:
            case 2092:
                updateSettingData();
                break;
            case 1205:
                break;
            case 1206:
                showRenameDialog();
                break;
            case 1207:
                gotoDevShareUserActivity();
                break;
            case 1208:
                mView.gotoActivity(CameraInfoActivity.getGotoCameraInfoActivityIntent(mModel.getDevId(), mContext));
                break;
            case 1209:
                // The echo entry opens only when a PersonalService is found; otherwise the tap
                // does nothing.
                PersonalService personalService = (PersonalService) ServiceLocator.findService(PersonalService.class.getName());
                if (personalService!=null){
                    UrlRouter.open(mContext, personalService.getEchoUrl(mContext.getString(R.string.menu_title_echo)));
                }
                break;
            case 1210:
                mView.gotoActivity(CameraFunctionActivity.getGotoFunctionActivityIntent(mModel.getDevId(), mContext));
                break;
            case 1211:
                // Opened with a request code, unlike the info and function screens.
                mView.gotoActivity(CameraMotionMonitorActivity.getGotoMovementCheckActivityIntent(mModel.getDevId(), mContext), BACK_COD_FOR_MONITOR);
                break;
            case 1212:
                // The old motion screen is reached through UrlRouterUtils with the current theme
                // id, not through gotoActivity.
                UrlRouterUtils.gotoOldCameraMotionActivity(mContext, mModel.getDevId(), Constants.mCurrentThemeId);
                break;
            case 1213:
                mView.gotoActivity(CameraStorageCardActivity.getStorageCardActivityIntent(mDevId, mContext));
                break;
            case 1214:

                // Help center arguments: the device id, type 2, the feedback source and an empty
                // hdMsg.
                Bundle bundle = new Bundle();
                bundle.putString("hdId", mModel.getDevId());
                bundle.putString("extra_from", "choose_feedback");
                bundle.putInt("hdType", 2);
                bundle.putString(EXTRA_KEY, "categorieLast");
                bundle.putString(EXTRA_HDMSG, "");

                // Opened through the router by the name "helpCenter" rather than a direct intent.
                UrlRouter.execute(UrlRouter.makeBuilder(mContext, "helpCenter", bundle));
                break;
            case 1216:
                showUnBindDialog();
                break;
            case 1217:
                showUnBindShareDeviceDialog();
                break;
            case 1218:
                mView.gotoActivity(CameraSoundCheckActivity.getGotoSoundCheckActivityIntent(mDevId, mContext), BACK_CODE_FOR_SOUND_CHECK);
                break;
            case 1219:
                mView.gotoActivity(CameraElectricActivity.getCameraElectricActivityIntent(mDevId, mContext));
                break;
            case 1220:
                mView.gotoActivity(CameraPIRActivity.getGotoPIRActivityIntent(mDevId, mContext), BACK_CODE_FOR_PIR);
                break;
            case 1225:
                showRestartDialog();
                break;
            case 1226:
                mView.gotoActivity(CameraSettingBellChimeActivity.gotoSettingBellChimeActivity(mDevId, mContext));
                break;
            case 1228:
                handleDevPosition();
                break;
            case 1229:
                UrlRouterUtils.gotoFaceRecogition(mContext, getDevId(), Constants.mCurrentThemeId);
                break;
            case 1230:
                chooseNightMode();
                break;
            case 2070:
                // Shows success and then has the model refresh the device name.
                ToastUtils.showToast(mContext, R.string.success);
                mModel.updateDeviceName();
                break;
            case 2089:
                mView.showToast(R.string.fail);
                break;
            case 2088:
                mView.showToast(R.string.ty_network_error);
                break;
            case 2081:
                versionCheckSuccCallback(msg);
                break;
            case 1223:
                handleGoToCloudStorge();
                break;
            case 1025:
                UrlRouterUtils.gotoOTAPanel(mContext,mDevId, Constants.mCurrentThemeId);
                break;
            // Shows the string resource whose id was placed in arg1 by the rename dialog.
            case MSG_TOASTE:
                ToastUtils.showToast(mContext, msg.arg1);
                break;

            default:
                break;
        }

        return super.handleMessage(msg);
    }

    private void chooseNightMode() {

        mView.gotoActivity(CameraNightModeActivity.getGotoNightModeActivityIntent(mDevId, mContext));
    }

    private void handleGoToCloudStorge() {
        getCloudStorageUrl();
    }

    private void handleDevPosition() {
        // A device with no room bean is sent with room id -1.
        RoomBean roombean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(mDevId);
        long roomId = -1;
        if (roombean != null) {
            roomId = roombean.getRoomId();
        }
        Intent intent = new Intent(mContext, ConfigPositionActivity.class);
        intent.putExtra("intent_action_deviceid", mModel.getDevId());
        intent.putExtra("intent_action_roomid", roomId);
        // Casts the context, so it must be an Activity.
        ActivityNavigator.startIntent((Activity) mContext, intent, 0, false);
    }

    private void showRestartDialog() {
        // restartDevice runs only for the positive button; any other button leaves the device
        // untouched.
        DialogUtil.simpleConfirmDialog(mContext, mContext.getString(R.string.ipc_restart_device_comfirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == DialogInterface.BUTTON_POSITIVE) {
                    restartDevice();
                }
            }
        });
    }

    private void restartDevice() {
        mModel.restartDevice();
        // Exits with 11103 right after asking for the restart, without waiting for a reply from
        // the model.
        mView.exit(11103);
    }

    public void updateSettingData() {
        mView.updateSettingList(mModel.getListShowData());
    }

    private void showUnBindShareDeviceDialog() {

        DialogUtil.simpleConfirmDialog(mContext, mContext.getString(R.string.device_confirm_removeshare), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == DialogInterface.BUTTON_POSITIVE) {
                    unBindShareDevice();
                }
            }
        });
    }

    private void unBindShareDevice() {
        // The loader stays until the next message reaches handleMessage, which hides it for any
        // code.
        mView.showLoading();
        mModel.removeShareDevice();
    }

    private void removeDevFail(Message msg) {
        String errorMsg;
        Result result = (Result) msg.obj;
        if (result != null) {
            // Code and text are joined with no separator, so code "E1" with text "busy" shows
            // "E1busy".
            errorMsg = result.getErrorCode() + result.getError();
            ToastUtils.showToast(mContext, errorMsg);

        } else {
            // Without a Result the generic failure text is shown.
            ToastUtils.showToast(mContext, R.string.fail);
        }
    }

    /**
     * Redraws the list, then reads msg.obj as a Result whose obj is an UpgradeInfoBean and stores
     * it.
     */
    private void versionCheckSuccCallback(Message message) {
        mView.updateSettingList(mModel.getListShowData());
        Result result = (Result) message.obj;
        mUpgradeInfoBean = (UpgradeInfoBean) result.obj;
    }

    /**
     * 获取红外状态
     * @return 红外之
     */
    public int getPIRValue() {
        return mModel.getPIRValue();
    }

    /**
     * 设置红外之
     * @param pirValue
     */
    public void setPIRValue(int pirValue) {
        // Maps the numeric level to a PIRMode, e.g. 2 becomes PIRMode.MID; values outside 0 to 3
        // make no model call. This only sets the mode; publishPIR sends it.
        switch (pirValue) {
            case 0:
                mModel.setPIRValue(PIRMode.CLOSE);
                break;
            case 1:
                mModel.setPIRValue(PIRMode.LOW);
                break;
            case CASE_VALUE_2:
                mModel.setPIRValue(PIRMode.MID);
                break;
            case CASE_VALUE_3:
                mModel.setPIRValue(PIRMode.HIGH);
                break;
            default:
                break;
        }

    }

    /**
     * 提交红外设置
     */
    public void publishPIR() {
        // Call after setPIRValue; the loader shown here is hidden by the next message
        // handleMessage receives.
        mView.showLoading();
        mModel.publishPIR();
    }

    /**
     * list item click
     *
     * @param deviceDpId
     */
    public void onClick(String deviceDpId) {
        // The model decides what the item id triggers; the codes it posts on mHandler are handled
        // in handleMessage.
        mModel.onOperateClickItem(deviceDpId);
    }

    /**
     * list item switch
     *
     * @param deviceDpId
     * @param value
     */
    public void onSwitch(String deviceDpId, boolean value) {
        mModel.onOperateSwitchItem(deviceDpId, value);
    }

    public void onThirdSupportClick(String url) {
        // The client id is appended as a new query string, so a url u opens as u?clientId=
        // followed by the id.
        url = url + "?clientId=" + AppConfig.clientId;
        UrlRouter.open(mContext, url);
    }

    protected void gotoDevShareUserActivity() {
        Bundle bundle = new Bundle();
        // Share editor arguments: the device id with mode "dev".
        bundle.putString("intent_devid", mModel.getDevId());
        bundle.putString("intent_mode", "dev");
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "dev_share_edit", bundle));
    }

    public void exitNormal(Activity activity) {
        Intent intent = new Intent();
        intent.putExtra("extra_has_formart_sdcard", mHasFormatSdcard);
        // Only sets RESULT_OK and the extra; the caller still has to finish the activity.
        activity.setResult(Activity.RESULT_OK, intent);
    }

    private void getCloudStorageUrl() {
        // The lookup runs inside RXClickUtils.clickView's callback, and a new HBusiness is made
        // each time it fires.
        RXClickUtils.clickView(new RXClickUtils.IViewClick() {
            @Override
            public void onClick() {
                hBusiness = new HBusiness();
                hBusiness.getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String errorMessage) {
                        L.d(TAG, "Url get failure");
                        ToastUtils.showToast(mContext, mContext.getString(R.string.voice_nonetwork));
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String errorMessage) {
                        // A null list gives the same no-network toast as a failed request and
                        // opens nothing.
                        if (cloudUrlBeans == null) {
                            ToastUtils.showToast(mContext, mContext.getString(R.string.voice_nonetwork));
                            L.d(TAG, "jsonObject get failure");
                            return;
                        }
                        for (CloudUrlBean cloudUrlBean : cloudUrlBeans) {
                            if ("ipc".equals(cloudUrlBean.getKey())) {
                                ipcUrl = "https://" + cloudUrlBean.getAppDomain();
                                L.e(TAG, "url = " + ipcUrl);

                            } else if ("ipc_device_service".equals(cloudUrlBean.getKey())) {
                                ipcDeviceServiceUrl = "https://" + cloudUrlBean.getAppDomain() + ":" + cloudUrlBean.getAppPort() + cloudUrlBean.getUri();
                                L.e(TAG, "url = " + ipcDeviceServiceUrl);

                            }
                        }
                        // instanceId and deviceId both carry the model's UUID, lang is the default
                        // locale's language code such as en, and homeId is the current home.
                        String urlParams = "?instanceId=" + getUuid() + "&deviceId=" + getUuid() + "&lang=" + Locale.getDefault().getLanguage() + "&homeId=" + FamilyHelper.getInstance().getCurrentHomeId();
                        UrlRouterUtils.gotoCloudHybridActivity(ipcUrl + urlParams);
                    }
                });
            }
        });
    }

    private void showRenameDialog() {
        FamilyDialogUtils.showInputDialog((Activity) mContext, mContext.getString(R.string.rename), "",
                mModel.getDeviceName(), mContext.getString(R.string.ty_cancel), mContext.getString(R.string.ty_confirm), new FamilyDialogUtils.InputDialogListener() {
                    @Override
                    public boolean onConfirm(String s) {
                        // Length is checked first, then emptiness. A name over the integer
                        // resource limit, or an empty name, posts MSG_TOASTE with the matching
                        // message id and returns false. Only an accepted name goes to renameTitle,
                        // and then true is returned.
                        int limitLength = mContext.getResources().getInteger(R.integer.change_device_name_limit);
                        int errorLength = R.string.ty_modify_device_name_length_limit;
                        if (s.length() > limitLength) {
                            mHandler.sendMessage(MessageFactory.createMessageWithArg(MSG_TOASTE, errorLength));
                        } else if (s.length() == 0) {
                            int errorNull = R.string.device_name_is_null;
                            mHandler.sendMessage(MessageFactory.createMessageWithArg(MSG_TOASTE, errorNull));
                        } else {
                            renameTitle(s);
                            return true;
                        }
                        return false;
                    }

                    public void onCancel() {

                    }
                });
    }

    private void renameTitle(String value) {
        // The loader shown here is hidden when the model's next message reaches handleMessage.
        mView.showLoading();
        mModel.renameTitle(value);
    }

    public String getUuid() {
        // Also used twice in the cloud storage page parameters.
        return mModel.getUUID();
    }

    public String getDeviceName() {
        return mModel.getDeviceName();
    }

    private void showUnBindDialog() {
        DialogUtil.simpleConfirmDialog(mContext, mContext.getString(R.string.device_confirm_remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == DialogInterface.BUTTON_POSITIVE) {
                    unBindDevice();
                }
            }
        });
    }

    private void unBindDevice() {
        mView.showLoading();
        mModel.removeDevice();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every resume, then asks the model for a version check; the 2081 branch
        // redraws again and stores the upgrade info.
        mView.updateSettingList(mModel.getListShowData());
        mModel.checkVersion();
    }

    @Override
    public void onDestroy() {
        // Releases the model first, then the cloud helper if one was made, then the base
        // presenter; nulling hBusiness stops a second release.
        mModel.onDestroy();
        if (hBusiness!=null){
            hBusiness.onDestroy();
            hBusiness = null;
        }
        super.onDestroy();
    }
}
