/*
 * Builds and runs the camera settings list for one device. The constructor picks a fixed set of
 * setting entries based on whether the device is shared, whether it is online and what its UI name
 * or type is. Each list request filters that set by support and flattens it into display rows,
 * with a spacer row first. Clicks go to the entry whose id matches. Device actions such as rename,
 * remove, PIR, restart, motion tracking and firmware check go to the inherited camera and OTA
 * objects. Outcomes come back as messages on the shared handler, from request callbacks and from
 * camera notify events handled in onEventMainThread.
 */
package com.tuya.smart.ipc.old.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.SpaceItem;
import com.tuya.smart.ipc.old.panelmore.bean.ShareInfoBean;
import com.tuya.smart.ipc.old.panelmore.business.PanelShareBusiness;
import com.tuya.smart.ipc.old.panelmore.func.FaceDetectModel;
import com.tuya.smart.ipc.old.panelmore.func.FuncBaseFirmWareInfo;
import com.tuya.smart.ipc.old.panelmore.func.FuncBaseMotionMonitor;
import com.tuya.smart.ipc.old.panelmore.func.FuncBaseSetting;
import com.tuya.smart.ipc.old.panelmore.func.FuncBaseSoundCheck;
import com.tuya.smart.ipc.old.panelmore.func.FuncBellChime;
import com.tuya.smart.ipc.old.panelmore.func.FuncDevElectric;
import com.tuya.smart.ipc.old.panelmore.func.FuncDevFrom;
import com.tuya.smart.ipc.old.panelmore.func.FuncDevInfo;
import com.tuya.smart.ipc.old.panelmore.func.FuncDevShareRemove;
import com.tuya.smart.ipc.old.panelmore.func.FuncDoorBellRingSetting;
import com.tuya.smart.ipc.old.panelmore.func.FuncEcho;
import com.tuya.smart.ipc.old.panelmore.func.FuncFeedback;
import com.tuya.smart.ipc.old.panelmore.func.FuncModifyDevName;
import com.tuya.smart.ipc.old.panelmore.func.FuncMotionTracking;
import com.tuya.smart.ipc.old.panelmore.func.FuncPIRSetting;
import com.tuya.smart.ipc.old.panelmore.func.FuncRemoveDev;
import com.tuya.smart.ipc.old.panelmore.func.FuncRestartDev;
import com.tuya.smart.ipc.old.panelmore.func.FuncSDSetting;
import com.tuya.smart.ipc.old.panelmore.func.FuncShare;
import com.tuya.smart.ipc.old.panelmore.func.FuncVideoCloudStore;
import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

import unnamed.ServiceLocator;

public class CameraSettingModel extends BasePanelMoreModel implements ICameraSettingModel {

    /**
     * These message codes are posted on the handler given to the constructor. The click codes are
     * passed into the constructors of the matching setting entries.
     */
    public static final int MSG_REMOVE_SUCC = 1200;
    public static final int MSG_REMOVE_FAIL = 1201;
    public static final int MSG_PIR_NOCHANGE = 1202;
    public static final int MSG_UPDATE_LIST = 1203;
    public static final int MSG_RENAME_SUCC = 1204;
    public static final int MSG_RENAME_FAIL = 1205;
    public static final int MSG_CLICK_RENAME = 1206;
    public static final int MSG_CLICK_SHARE = 1207;
    public static final int MSG_CLICK_DEV_INFO = 1208;
    public static final int MSG_CLICK_ECHO = 1209;
    public static final int MSG_CLICK_BASE = 1210;
    public static final int MSG_CLICK_MOTION_MONITOR = 1211;
    public static final int MSG_CLICK_CLOUD_STORAGE = 1212;
    public static final int MSG_CLICK_SD_STORAGE = 1213;
    public static final int MSG_CLICK_FEEDBACK = 1214;
    public static final int MSG_CLICK_FIRMWARE_UGRADE = 1215;
    public static final int MSG_CLICK_REMOVE = 1216;
    public static final int MSG_CLICK_REMOVE_SHARE = 1217;
    public static final int MSG_CLICK_SOUND_CHECK = 1218;
    public static final int MSG_CLICK_ELECTRIC = 1219;
    public static final int MSG_CLICK_PIR = 1220;
    public static final int MSG_CLICK_DOOR_BELL_RING = 1221;
    public static final int MSG_CLICK_MOTION_TRACKING = 1222;
    public static final int MSG_CLICK_VIDEO_CLOUD_STORE = 1223;
    public static final int MSG_CLOUD_STORAGE_SERVICED = 1224;
    public static final int MSG_CLICK_CHIME = 1226;
    public static final int MSG_CLICK_RESTART = 1225;
    public static final int MSG_FACE_DETECT_CLICK = 1227;

    private static final String TAG = "CameraSettingMode";

    /**
     * Rebuilt in place on every getListShowData call, and the same list instance is returned each
     * time, so a caller that keeps the reference sees its contents replaced.
     */
    private List<IDisplayableItem> mShowData = new ArrayList<>();
    /**
     * Filled once in the constructor. initShowData walks it in order, so the order in which
     * entries are added is the order of rows on screen.
     */
    private List<ICameraFunc> mAllFuncList = new ArrayList<>();
    /**
     * Holds a PIR mode staged by setPIRValue, which only publishPIR sends. Null means nothing has
     * been staged.
     */
    private PIRMode mPIRMode = null;

    private AbsDeviceService mAbsDeviceService;

    private PanelShareBusiness mShareBusiness = new PanelShareBusiness();

    /**
     * True only when the product UI type is exactly "RN". Such devices then get the same online
     * entry set as the "commonCamera" and "CameraPbList" UI names.
     */
    private boolean isRN = false;

    /**
     * isRN must be set before initAllFuncList runs, because the owned-device branch reads it.
     */
    public CameraSettingModel(Context ctx, SafeHandler handler, String devId) {
        super(ctx, devId, handler);
        if (mDeviceBean != null && mDeviceBean.getProductBean() != null
                && mDeviceBean.getProductBean().getUiInfo() != null) {
            String uiType = mDeviceBean.getProductBean().getUiInfo().getType();
            isRN = "RN".equals(uiType);
        }

        // The service may still be null after this lookup; both removal success callbacks check
        // for that before notifying it.
        if (mAbsDeviceService == null) {
            mAbsDeviceService = (AbsDeviceService) ServiceLocator.findService(AbsDeviceService.class.getName());
        }
        initAllFuncList();
    }

    @Override
    public String getDeviceName() {
        return mDeviceBean.getName();
    }


    /**
     * Shared devices get six fixed entries plus an asynchronous lookup of who shared the device.
     * Owned devices get rename, share, info and echo, then camera-specific entries only when
     * online and the UI matches, then five entries that are always added. A null device bean
     * leaves the list empty, so the panel shows only the spacer row.
     */
    private void initAllFuncList() {
        if (mDeviceBean == null) {
            return;
        }
        if (mDeviceBean.getIsShare()) {
            mAllFuncList.add(new FuncDevFrom());
            mAllFuncList.add(new FuncDevInfo(MSG_CLICK_DEV_INFO));
            mAllFuncList.add(new FuncEcho(MSG_CLICK_ECHO, mDeviceBean));
            mAllFuncList.add(new FuncBaseSetting(MSG_CLICK_BASE));
            mAllFuncList.add(new FuncFeedback(MSG_CLICK_FEEDBACK));
            mAllFuncList.add(new FuncDevShareRemove(MSG_CLICK_REMOVE_SHARE));

            // On success the sharer's name is written into the FuncDevFrom entry and a list
            // refresh is posted. On failure nothing happens, and that entry keeps whatever it
            // started with.
            mShareBusiness.getShareDevFromInfo(getDevId(), new Business.ResultListener<ShareInfoBean>() {

                @Override
                public void onSuccess(BusinessResponse business, ShareInfoBean result, String api) {
                    updateShareFrom(result);
                }

                @Override
                public void onFailure(BusinessResponse business, ShareInfoBean result, String api) {

                }
            });
        } else {
            mAllFuncList.add(new FuncModifyDevName(getDeviceName(), MSG_CLICK_RENAME));
            mAllFuncList.add(new FuncShare(MSG_CLICK_SHARE));
            mAllFuncList.add(new FuncDevInfo(MSG_CLICK_DEV_INFO));
            mAllFuncList.add(new FuncEcho(MSG_CLICK_ECHO, mDeviceBean));
            // Example: an online device with UI name "commonCamera" gets ten extra entries, and
            // the same device offline gets none. An online "TOSEECamera" gets seven, without face
            // detect, chime or motion tracking.
            if (("commonCamera".equals(mDeviceBean.getUiName()) ||
                    "CameraPbList".equals(mDeviceBean.getUiName()))
                    || isRN) {
                if (mDeviceBean.getIsOnline()) {
                    mAllFuncList.add(new FaceDetectModel(mMQTTCamera, MSG_FACE_DETECT_CLICK));
                    mAllFuncList.add(new FuncBellChime(mMQTTCamera, MSG_CLICK_CHIME));
                    mAllFuncList.add(new FuncDevElectric(mMQTTCamera, MSG_CLICK_ELECTRIC));
                    mAllFuncList.add(new FuncBaseSetting(MSG_CLICK_BASE));
                    mAllFuncList.add(new FuncPIRSetting(MSG_CLICK_PIR, mMQTTCamera));
                    mAllFuncList.add(new FuncBaseSoundCheck(MSG_CLICK_SOUND_CHECK, mMQTTCamera));
                    mAllFuncList.add(new FuncBaseMotionMonitor(MSG_CLICK_MOTION_MONITOR, mMQTTCamera));
                    mAllFuncList.add(new FuncSDSetting(MSG_CLICK_SD_STORAGE, mMQTTCamera));
                    mAllFuncList.add(new FuncDoorBellRingSetting(MSG_CLICK_DOOR_BELL_RING, mMQTTCamera));
                    mAllFuncList.add(new FuncMotionTracking(MSG_CLICK_MOTION_TRACKING, mMQTTCamera));
                }

            } else if (("TOSEECamera".equals(mDeviceBean.getUiName())
                    && mDeviceBean.getIsOnline())) {
                mAllFuncList.add(new FuncDevElectric(mMQTTCamera, MSG_CLICK_ELECTRIC));
                mAllFuncList.add(new FuncBaseSetting(MSG_CLICK_BASE));
                mAllFuncList.add(new FuncPIRSetting(MSG_CLICK_PIR, mMQTTCamera));
                mAllFuncList.add(new FuncBaseSoundCheck(MSG_CLICK_SOUND_CHECK, mMQTTCamera));
                mAllFuncList.add(new FuncBaseMotionMonitor(MSG_CLICK_MOTION_MONITOR, mMQTTCamera));
                mAllFuncList.add(new FuncSDSetting(MSG_CLICK_SD_STORAGE, mMQTTCamera));
                mAllFuncList.add(new FuncDoorBellRingSetting(MSG_CLICK_DOOR_BELL_RING, mMQTTCamera));
            }

            FuncVideoCloudStore videoStore = new FuncVideoCloudStore(MSG_CLICK_VIDEO_CLOUD_STORE, mMQTTCamera);
            mAllFuncList.add(videoStore);
            mAllFuncList.add(new FuncFeedback(MSG_CLICK_FEEDBACK));
            mAllFuncList.add(new FuncBaseFirmWareInfo(1025, mIPCOTAManager));
            mAllFuncList.add(new FuncRemoveDev(MSG_CLICK_REMOVE));
            mAllFuncList.add(new FuncRestartDev(MSG_CLICK_RESTART, mMQTTCamera));
        }
    }

    /**
     * Only the first FuncDevFrom entry is updated and a single refresh message is posted. When no
     * such entry exists, nothing is sent.
     */
    private void updateShareFrom(ShareInfoBean result) {
        for (ICameraFunc func : mAllFuncList) {
            if (func instanceof FuncDevFrom) {
                ((FuncDevFrom) func).setShareFrom(result.getShareName());
                mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                return;
            }
        }
    }

    /**
     * Re-reads the name from the device bean. The rename entry exists only for owned devices, so
     * for shared devices no refresh is posted.
     */
    @Override
    public void updateDeviceName() {
        if (mDeviceBean != null) {
            for (ICameraFunc func : mAllFuncList) {
                if (func instanceof FuncModifyDevName) {
                    ((FuncModifyDevName) func).setDeviceName(mDeviceBean.getName());
                    mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                    return;
                }
            }
        }
    }

    /**
     * Support is checked again on every call, so an entry whose support changes appears or
     * disappears on the next request. One entry may contribute several rows.
     */
    private void initShowData() {
        mShowData.clear();
        mShowData.add(new SpaceItem());
        for (ICameraFunc func : mAllFuncList) {
            if (func.isSupport()) {
                mShowData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }

    /**
     * The loop does not stop at the first match, so every entry whose id equals contentId receives
     * the click.
     */
    @Override
    public void onOperateClickItem(String contentId) {
        for (ICameraFunc func : mAllFuncList) {
            if (func.getId().equals(contentId)) {
                func.onOperate(contentId, ICameraFunc.OPERATE_TYPE.CLICK, false, mHandler);
            }
        }
    }

    @Override
    public void renameTitle(String name) {

        // Only failure is reported, as MSG_RENAME_FAIL through resultError. Success posts nothing
        // from here.
        mMQTTCamera.getTuyaDevice().renameDevice(name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(MSG_RENAME_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
            }
        });

    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initShowData();
        return mShowData;
    }

    /**
     * An Integer is returned as it is, and any other non-null value is parsed from its string
     * form. For example, "3" gives 3, while an unparseable string or a null value gives 0.
     */
    @Override
    public int getPIRValue() {
        try {
            Object obj = mMQTTCamera.getPIR();
            if (obj instanceof Integer) {
                return (int) obj;
            } else if (obj != null) {
                return Integer.parseInt(String.valueOf(obj));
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

    /**
     * The staged mode is not cleared after sending, so a second call sends it again. With nothing
     * staged, MSG_PIR_NOCHANGE is posted instead.
     */
    @Override
    public void publishPIR() {
        if (mPIRMode != null) {
            mMQTTCamera.setPIR(mPIRMode);
        } else {
            mHandler.sendEmptyMessage(MSG_PIR_NOCHANGE);
        }
    }

    /**
     * Does nothing when there is no camera object.
     */
    @Override
    public void restartDevice() {
        if (mMQTTCamera != null) {
            mMQTTCamera.enableRestartDevice(true);
        }
    }

    @Override
    public void enableMotionTracking(boolean enable) {
        if (mMQTTCamera != null) {
            mMQTTCamera.enableMotionTracking(enable);
        }
    }

    /**
     * Returns without posting any message when there is no device. On success the device service
     * is notified before MSG_REMOVE_SUCC is posted. Failure goes out as MSG_REMOVE_FAIL.
     */
    @Override
    public void removeDevice() {
        if (mMQTTCamera.getTuyaDevice() == null) {
            return;
        }
        mMQTTCamera.getTuyaDevice().removeDevice(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(MSG_REMOVE_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                if (mAbsDeviceService != null) {
                    mAbsDeviceService.onDeviceRemoved(getDevId());
                }
                mHandler.sendEmptyMessage(MSG_REMOVE_SUCC);
            }
        });
    }

    @Override
    public void checkVersion() {
        if (mIPCOTAManager != null) {
            mIPCOTAManager.checkFirmwareVersionUpdate();
        }
    }

    /**
     * The base class handles the event first. Only firmware upgrade, PIR and motion tracking
     * actions get extra handling here; all others are ignored by this override.
     */
    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        super.onEventMainThread(model);

        if (model.getAction() == CameraNotifyModel.ACTION.FIRMWARE_UPGRADE) {
            firmwareVersionDeal(model);
        } else if (model.getAction() == CameraNotifyModel.ACTION.PIR) {
            pirDeal(model);
        } else if (model.getAction() == CameraNotifyModel.ACTION.MOTION_TRACKING) {
            motionTracking(model);
        }
    }

    /**
     * Status 2 posts 2089 and any other status posts 2090, with no payload.
     */
    private void pirDeal(CameraNotifyModel model) {
        if (model.getStatus() == 2) {
            mHandler.sendEmptyMessage(2089);
        } else {
            mHandler.sendEmptyMessage(2090);
        }
    }

    /**
     * Same pattern as pirDeal: status 2 posts 2091 and any other status posts 2092.
     */
    private void motionTracking(CameraNotifyModel model) {
        if (model.getStatus() == 2) {
            mHandler.sendEmptyMessage(2091);
        } else {
            mHandler.sendEmptyMessage(2092);
        }
    }


    /**
     * Only the REQUEST_STATUS sub-action is handled; it forwards the event object with code 2081
     * through resultSuccess. Other sub-actions are dropped.
     */
    private void firmwareVersionDeal(CameraNotifyModel model) {
        switch (model.getSubAction()) {
            case REQUEST_STATUS:
                L.d(TAG, "get a firmwareVersionDeal REQUEST_STATUS");
                resultSuccess(2081, model.getObj());
                return;
        }
    }

    /**
     * Posts the same success and failure messages as removeDevice, and also notifies the device
     * service on success.
     */
    @Override
    public void removeShareDevice() {
        mShareBusiness.removeShareDev(getDevId(), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                resultError(MSG_REMOVE_FAIL, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (mAbsDeviceService != null) {
                    mAbsDeviceService.onDeviceRemoved(getDevId());
                }
                mHandler.sendEmptyMessage(MSG_REMOVE_SUCC);
            }
        });
    }

    /**
     * mShareBusiness is null after this, so removeShareDevice must not be called once the model is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mShareBusiness.onDestroy();
        mShareBusiness = null;
    }
}
