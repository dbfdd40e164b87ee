/*
 * Backs the camera settings screen. It builds an ordered list of function objects for the current
 * device, turns the supported ones into display items, routes taps and switches back to them by
 * id, and forwards device actions such as rename, remove, restart, PIR and firmware check to the
 * camera manager or the network business. The constructor starts a query for third-party control
 * entries, and the function list is built only when that query answers. Results reach the UI as
 * handler messages with numeric codes, for example 1203 to refresh the list and 1200 after a
 * removal. Camera events arrive through onEventMainThread, which dispatches by action to small
 * handlers that post further messages.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.cmera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.cmera.uiview.bean.ThirdControlBean;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.bean.ShareInfoBean;
import com.tuya.smart.ipc.panelmore.business.PanelMoreBusiness;
import com.tuya.smart.ipc.panelmore.func.FaceDetectModel;
import com.tuya.smart.ipc.panelmore.func.FuncBaseFirmWareInfo;
import com.tuya.smart.ipc.panelmore.func.FuncBaseMotionMonitor;
import com.tuya.smart.ipc.panelmore.func.FuncBaseNightMode;
import com.tuya.smart.ipc.panelmore.func.FuncBaseSetting;
import com.tuya.smart.ipc.panelmore.func.FuncBaseSoundCheck;
import com.tuya.smart.ipc.panelmore.func.FuncBellChimeManager;
import com.tuya.smart.ipc.panelmore.func.FuncDevElectric;
import com.tuya.smart.ipc.panelmore.func.FuncDevFrom;
import com.tuya.smart.ipc.panelmore.func.FuncDevInfo;
import com.tuya.smart.ipc.panelmore.func.FuncDevLocation;
import com.tuya.smart.ipc.panelmore.func.FuncDevShareRemove;
import com.tuya.smart.ipc.panelmore.func.FuncDeviceSleepSwitch;
import com.tuya.smart.ipc.panelmore.func.FuncFeedback;
import com.tuya.smart.ipc.panelmore.func.FuncModifyDevName;
import com.tuya.smart.ipc.panelmore.func.FuncOtherSupport;
import com.tuya.smart.ipc.panelmore.func.FuncPIRSetting;
import com.tuya.smart.ipc.panelmore.func.FuncRemoveDev;
import com.tuya.smart.ipc.panelmore.func.FuncRestartDev;
import com.tuya.smart.ipc.panelmore.func.FuncSDSetting;
import com.tuya.smart.ipc.panelmore.func.FuncShare;
import com.tuya.smart.ipc.panelmore.func.FuncTitle;
import com.tuya.smart.ipc.panelmore.func.FuncVideoCloudStore;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

import unnamed.ServiceLocator;

public class CameraSettingModel extends BasePanelMoreModel implements ICameraSettingModel {

    private static final String TAG = "CameraSettingMode";

    /**
     * Rebuilt by every getListShowData call; the same list instance is returned each time, so
     * callers holding it see its contents replaced.
     */
    private List<IDisplayableItem> mShowData = new ArrayList<>();

    /**
     * The order of this list is the order rows appear on screen. The onOperate methods search it
     * by id, and updateShareFrom and updateDeviceName search it by type.
     */
    private List<ICameraFunc> mAllFuncList = new ArrayList<>();

    /**
     * Holds the mode between setPIRValue and publishPIR; it stays null until setPIRValue is
     * called.
     */
    private PIRMode mPIRMode = null;

    /**
     * Filled only by the success callback of the third-party query, and read when building the
     * list for an online device.
     */
    private ArrayList<ThirdControlBean> mThirdSupportList = new ArrayList<>();

    private PanelMoreBusiness mShareBusiness = new PanelMoreBusiness();
    private AbsDeviceService mAbsDeviceService;

    public CameraSettingModel(Context context, SafeHandler handler, String id) {
        super(context, id, handler);
        if (mAbsDeviceService == null) {
            mAbsDeviceService = (AbsDeviceService) ServiceLocator.findService(AbsDeviceService.class.getName());
        }
        // Until this query calls back, mAllFuncList stays empty, so getListShowData yields only
        // the spacer item.
        getThirdSupportList();
    }

    private void getThirdSupportList() {
        mShareBusiness.queryThirdControlList(new Business.ResultListener<ArrayList<ThirdControlBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<ThirdControlBean> thirdControlBeen, String s) {
                initAllFuncList();
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<ThirdControlBean> thirdControlBeen, String s) {
                if (thirdControlBeen != null && thirdControlBeen.size() > 0) {
                    for (ThirdControlBean thirdControlBean : thirdControlBeen) {
                        // Each entry is kept when the device attribute has its bit set. For
                        // example, attribute sign 3 gives mask 1L << 3 = 8, and attribute 10
                        // (binary 1010) & 8 = 8, which is non-zero, so the entry is kept.
                        if (mDeviceBean != null && (mDeviceBean.getAttribute() & (1L << thirdControlBean.getAttributeSign())) != 0) {
                            mThirdSupportList.add(thirdControlBean);
                        }
                    }
                }
                initAllFuncList();
                // Only the success path posts the refresh; the failure path builds the list
                // without posting 1203.
                mHandler.sendEmptyMessage(1203);
            }
        });
    }

    private void initAllFuncList() {
        // Clearing first keeps a repeated build from duplicating entries. Without a device bean
        // the list is left empty.
        mAllFuncList.clear();

        // 异常设备
        if (mDeviceBean == null) {
            return;
        }

        // 分享
        if (mDeviceBean.getIsShare()) {
            mAllFuncList.add(new FuncDevFrom()); // from
            mAllFuncList.add(new FuncDevInfo(1208)); // 设备详情

            //基本设置（呼叫模式）
            if (2 == (new SharedPreferencesUtil(mContext, mDeviceBean.getDevId()).getIntValue("callmode_count", -1))) {
                FuncTitle title = new FuncTitle(-1);
                title.setNameResId(R.string.ipc_settings_page_basic_function_txt);
                mAllFuncList.add(title);
                mAllFuncList.add(new FuncBaseSetting(1210));
            }

            // 其它功能
            FuncTitle title = new FuncTitle(-1);
            title.setNameResId(R.string.ipc_settings_page_other_function_txt);
            // This title is always marked supported, so the other-functions header always shows.
            title.setSupport(true);
            mAllFuncList.add(title);

            mAllFuncList.add(new FuncFeedback(1214)); // 故障反馈
            mAllFuncList.add(new FuncDevShareRemove(1217));
            //  刷新
            mShareBusiness.getShareDevFromInfo(mDeviceBean.getDevId(), new Business.ResultListener<ShareInfoBean>() {
                @Override
                public void onSuccess(BusinessResponse businessResponse, ShareInfoBean shareInfoBean, String errorMessage) {
                    updateShareFrom(shareInfoBean);
                }

                @Override
                public void onFailure(BusinessResponse businessResponse, ShareInfoBean shareInfoBean, String errorMessage) {

                }
            });
        } else {
            // 自己设备
            // 修改名称
            mAllFuncList.add(new FuncModifyDevName(getDeviceName(), 1206));

            mAllFuncList.add(new FuncDevLocation(1228));

            mAllFuncList.add(new FuncDevInfo(1208)); // 设备详情
            // Devices with this UI name get a flat list without section titles, and only while
            // online.
            if ("TOSEECamera".equals(mDeviceBean.getUiName())) {
                if (mDeviceBean.getIsOnline()) {
                    mAllFuncList.add(new FuncDevElectric(mMQTTCamera, 1219)); // 电池信息
                    mAllFuncList.add(new FuncBaseSetting(1210));
                    mAllFuncList.add(new FuncPIRSetting(mMQTTCamera, 1220)); // pir开关
                    mAllFuncList.add(new FuncBaseSoundCheck(mMQTTCamera)); // 哭声检测
                    mAllFuncList.add(new FuncBaseMotionMonitor(1211, mMQTTCamera)); // 移动侦测
                    mAllFuncList.add(new FuncSDSetting(1213, mMQTTCamera)); // sd卡存储
                }
            } else {
                if (mDeviceBean.getIsOnline()) {
                    // 第三方能力
                    if (mThirdSupportList != null && mThirdSupportList.size() > 0) {
                        mAllFuncList.add(new FuncOtherSupport(-1, mThirdSupportList));
                    }


                    // 基本功能
                    FuncTitle title = new FuncTitle(-1);
                    title.setNameResId(R.string.ipc_settings_page_basic_function_txt);
                    mAllFuncList.add(title);

                    mAllFuncList.add(new FuncDeviceSleepSwitch(mMQTTCamera, 1227));

                    mAllFuncList.add(new FuncBaseSetting(1210));
                    mAllFuncList.add(new FuncBaseNightMode(mMQTTCamera, 1230));

                    // 高级功能
                    FuncTitle title1 = new FuncTitle(-1);
                    title1.setNameResId(R.string.ipc_setting_advanced_setting);
                    // The advanced header is visible when any one of these five capabilities is
                    // present; otherwise initShowData skips it, while the entries below still
                    // decide their own visibility.
                    title1.setSupport(
                            mMQTTCamera.isSupportMotionMonitor()
                                    || mMQTTCamera.isSupportPIR()
                                    || mMQTTCamera.isSupportElectric()
                                    || mMQTTCamera.isSupportDoorBellRingStatus()
                                    || mMQTTCamera.isSupportChime()
                    );
                    mAllFuncList.add(title1);

                    mAllFuncList.add(new FuncBaseMotionMonitor(1211, mMQTTCamera)); // 移动侦测
                    mAllFuncList.add(new FuncPIRSetting(mMQTTCamera, 1220)); // pir开关
                    mAllFuncList.add(new FuncDevElectric(mMQTTCamera, 1219)); // 电池信息
                    mAllFuncList.add(new FuncBellChimeManager(mMQTTCamera, 1226));
                    mAllFuncList.add(new FaceDetectModel(mMQTTCamera, 1229));

                    // SD
                    FuncTitle title2 = new FuncTitle(-1);
                    title2.setNameResId(R.string.ipc_settings_page_storage_txt);
                    // The storage header depends on supportSDCard, while the SD entry below uses
                    // its own isSupport.
                    title2.setSupport(supportSDCard(mMQTTCamera));
                    mAllFuncList.add(title2);
                    mAllFuncList.add(new FuncSDSetting(1213, mMQTTCamera)); // sd卡存储

                    FuncVideoCloudStore cloudStore = new FuncVideoCloudStore(1223, mMQTTCamera);
                    mAllFuncList.add(cloudStore); // 云存储
                }
            }

            FuncTitle title = new FuncTitle(-1);
            title.setNameResId(R.string.ipc_settings_page_other_function_txt);
            title.setSupport(true);
            mAllFuncList.add(title);

            mAllFuncList.add(new FuncShare(1207));

            mAllFuncList.add(new FuncFeedback(1214)); // 故障反馈

            // The firmware entry is added only for online devices; removal and restart entries are
            // added regardless.
            if (mDeviceBean.getIsOnline()) {
                mAllFuncList.add(new FuncBaseFirmWareInfo(1025, mIPCOTAManager));
            }

            mAllFuncList.add(new FuncRemoveDev(1216));
            mAllFuncList.add(new FuncRestartDev(1225, mMQTTCamera)); // 重启

        }
    }

    /**
     * Returns true only when the camera reports SD status support and the value is an Integer
     * other than 5. For example, status 1 gives true, while a String "1" or a null value gives
     * false.
     */
    private boolean supportSDCard(ITuyaMqttCameraDeviceManager mqttCamera) {
        if (mqttCamera.isSupportSDcardStatus()) {
            Object status = mqttCamera.getSDCardStatusValue();
            if (status instanceof Integer) {
                return ((int) status) != 5;
            }
        }

        return false;
    }

    /**
     * Only the first FuncDevFrom is updated, and the refresh message is posted only if one is
     * found.
     */
    private void updateShareFrom(ShareInfoBean bean) {
        for (ICameraFunc cameraFunc : mAllFuncList) {
            if (cameraFunc instanceof FuncDevFrom) {
                ((FuncDevFrom) cameraFunc).setShareFrom(bean.getShareName());
                mHandler.sendEmptyMessage(1203);
                break;
            }
        }
    }

    /**
     * Starts with a spacer, then appends each supported function's items in list order;
     * unsupported functions, titles included, add nothing.
     */
    private void initShowData() {
        mShowData.clear();
        mShowData.add(new SpaceItem());
        for (ICameraFunc cameraFunc : mAllFuncList) {
            if (cameraFunc.isSupport()) {
                if (cameraFunc instanceof FuncTitle
                        || cameraFunc instanceof FuncRemoveDev
                        || cameraFunc instanceof FuncRestartDev // 重启，删除设备
                        || cameraFunc instanceof FuncModifyDevName // 修改名称
                        || cameraFunc instanceof FuncDevLocation // 修改位置
                        || cameraFunc instanceof FuncDevInfo // 设备信息
                        || cameraFunc instanceof FuncVideoCloudStore  // 云存储
                        || cameraFunc instanceof FuncOtherSupport   // 第三方能力
                        || cameraFunc instanceof FuncFeedback // 故障反馈
                        || cameraFunc instanceof FuncBaseFirmWareInfo
                        || cameraFunc instanceof  FuncDeviceSleepSwitch
                ) {
                    mShowData.addAll(cameraFunc.getDisplayableItemClassType(mContext));
                    continue;
                }
                mShowData.addAll(cameraFunc.getDisplayableItemClassType(mContext));
            }
        }
    }

    @Override
    public void onOperateClickItem(String id) {
        // 查找对应数据
        for (ICameraFunc cameraFunc : mAllFuncList) {
            // 点击处理
            if (cameraFunc.getId().equals(id)) {
                cameraFunc.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false, mHandler);
            }
        }
    }

    @Override
    public void onOperateSwitchItem(String id, boolean status) {
        // 查找对应数据
        for (ICameraFunc cameraFunc : mAllFuncList) {
            if (cameraFunc.getId().equals(id)) {
                // The same id matching as clicks, but sent as a SWITCH operation carrying the new
                // status.
                cameraFunc.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, status, mHandler);
            }
        }
    }

    @Override
    public void renameTitle(String newTitle) {
        // Failures are reported as 1205. Success does nothing here, and the visible name is
        // updated through updateDeviceName.
        mMQTTCamera.getTuyaDevice().renameDevice(newTitle, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1205, code, error);
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    @Override
    public void updateDeviceName() {
        // Copies the bean's current name into the first rename entry and posts a refresh; nothing
        // happens without a bean or without such an entry.
        if (mDeviceBean != null) {
            for (ICameraFunc cameraFunc : mAllFuncList) {
                if (cameraFunc instanceof FuncModifyDevName) {
                    ((FuncModifyDevName) cameraFunc).setDeviceName(mDeviceBean.getName());
                    mHandler.sendEmptyMessage(1203);
                    return;
                }
            }
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        // The list is rebuilt on each call so that isSupport results reflect the camera's current
        // state.
        initShowData();
        return mShowData;
    }

    @Override
    public int getPIRValue() {
        // An Integer is returned as is, and any other non-null value is parsed from its string
        // form. For example, "3" gives 3, while "abc" (via NumberFormatException) or null gives 0.
        try {
            Object object = mMQTTCamera.getPIR();
            if (object instanceof Integer) {
                return (int) object;
            } else if (object != null) {
                String pir = String.valueOf(object);
                return Integer.parseInt(pir);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return 0;
    }

    @Override
    public void setPIRValue(PIRMode pirMode) {
        mPIRMode = pirMode;
    }

    @Override
    public void publishPIR() {
        // Requires setPIRValue first; without a stored mode, 1202 is posted instead of sending
        // anything.
        if (mPIRMode != null) {
            mMQTTCamera.setPIR(mPIRMode);
        } else {
            mHandler.sendEmptyMessage(1202);
        }
    }

    @Override
    public void restartDevice() {
        if (mMQTTCamera != null) {
            mMQTTCamera.enableRestartDevice(true);
        }
    }

    @Override
    public void enableMotionTracking(boolean value) {
        mMQTTCamera.enableMotionTracking(value);
    }

    @Override
    public void removeDevice() {
        // Without a device handle the call returns silently, with no message posted.
        if (mMQTTCamera.getTuyaDevice() == null) {
            return;
        }
        mMQTTCamera.getTuyaDevice().removeDevice(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1201, code, error);
            }

            @Override
            public void onSuccess() {
                // The device service is told before 1200 is posted, so its record is updated by
                // the time the screen reacts.
                if (mAbsDeviceService != null && mDeviceBean != null) {
                    mAbsDeviceService.onDeviceRemoved(mDeviceBean.getDevId());
                }
                mHandler.sendEmptyMessage(1200);
            }
        });
    }

    @Override
    public void checkVersion() {
        mIPCOTAManager.checkFirmwareVersionUpdate();
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        // The base class handles the event first, then the action picks at most one of the
        // handlers below.
        super.onEventMainThread(cameraNotifyModel);
        if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.FIRMWARE_UPGRADE) {
            firmwareVersionDeal(cameraNotifyModel);
        } else if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.PIR) {
            pirDeal(cameraNotifyModel);
        } else if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.MOTION_TRACKING) {
            motionTracking(cameraNotifyModel);
        } else if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.SLEEP) {
            sleepDeal(cameraNotifyModel);
        }
    }

    /**
     * Any sleep event only triggers a list refresh.
     */
    private void sleepDeal(CameraNotifyModel cameraNotifyModel) {
        mHandler.sendEmptyMessage(1203);
    }

    private void pirDeal(CameraNotifyModel cameraNotifyModel) {
        // Status 2 maps to 2089 and any other status to 2090; motionTracking uses the same split
        // with 2091 and 2092.
        if (cameraNotifyModel.getStatus() == 2) {
            mHandler.sendEmptyMessage(2089);
        } else {
            mHandler.sendEmptyMessage(2090);
        }
    }

    private void motionTracking(CameraNotifyModel cameraNotifyModel) {
        if (cameraNotifyModel.getStatus() == 2) {
            mHandler.sendEmptyMessage(2091);
        } else {
            mHandler.sendEmptyMessage(2092);
        }
    }

    private void firmwareVersionDeal(CameraNotifyModel cameraNotifyModel) {
        // Only REQUEST_STATUS is acted on, passing the event object on with 2081; other
        // sub-actions are dropped.
        switch (cameraNotifyModel.getSubAction()) {
            case REQUEST_STATUS:
                L.d(TAG, "get a firmwareVersionDeal REQUEST_STATUS");
                resultSuccess(2081, cameraNotifyModel.getObj());
                break;
            default:
                break;
        }
    }

    @Override
    public void removeShareDevice() {
        if (mDeviceBean != null) {
            // Does nothing without a device bean. A failure reports the business error code and
            // message under 1201, the same code removeDevice uses for errors.
            mShareBusiness.removeShareDev(mDeviceBean.getDevId(), new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String s) {
                    resultError(1201, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String s) {
                    if (mAbsDeviceService != null && mDeviceBean != null) {
                        mAbsDeviceService.onDeviceRemoved(mDeviceBean.getDevId());
                    }
                    mHandler.sendEmptyMessage(1200);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the business object and drops the reference after the base teardown.
        mShareBusiness.onDestroy();
        mShareBusiness = null;
    }

    @Override
    public String getProductId() {
        // This getter and the two below return null when no device bean is loaded.
        if (mDeviceBean != null) {
            return mDeviceBean.getProductId();
        } else {
            return null;
        }
    }

    @Override
    public String getDevId() {
        if (mDeviceBean != null) {
            return mDeviceBean.getDevId();
        } else {
            return null;
        }
    }

    @Override
    public String getUUID() {
        if (mDeviceBean != null) {
            return mDeviceBean.getUuid();
        } else {
            return null;
        }
    }
}
