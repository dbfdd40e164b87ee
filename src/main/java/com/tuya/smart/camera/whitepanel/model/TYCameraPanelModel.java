/*
 * Drives a single camera device panel. It fetches connection details from the cloud, creates and
 * connects the stream session, and exposes preview, playback, two-way talk, local recording, mute,
 * clarity, pan-tilt and SD card operations. Nearly every operation is asynchronous: SDK callbacks
 * update local state fields (mute, clarity, mode, playback state, talk and record flags) and then
 * post numbered messages to the injected SafeHandler, where the UI picks up results. Camera events
 * that arrive through onEventMainThread go to private handlers, which call back into the public
 * operations. requestCameraInfo must finish before connect, because it fills the credentials that
 * connect passes on. Playback queries fill two caches, one keyed by month and one keyed by day.
 */
package com.tuya.smart.camera.whitepanel.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.bean.RecordInfoBean;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.base.model.BaseCameraModel;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.bean.CameraInfoBean;
import com.tuya.smart.camera.ipccamerasdk.bean.MonthDays;
import com.tuya.smart.camera.ipccamerasdk.business.CameraBusiness;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.p2p.TuyaSmartCameraP2PFactory;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.cmera.uiview.bean.TimePieceBean;
import com.tuya.smart.cmera.uiview.calendar.CalendarManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MessageFactory;
import unnamed.TimerFormatCounter;

/**
 * Outcomes reach callers in three ways: handler messages, resultSuccess/resultError from the base
 * model, and CameraEventSender events tagged with this instance's identity hash. Fields from the
 * base class (mTuyaSmartCamera, mMQTTCamera, mDeviceBean, mHandler, sdkProvider) are used here
 * without being assigned.
 */
public class TYCameraPanelModel extends BaseCameraModel implements CameraNotifyEvent, ITYCameraPanelModel {
    private final static String TAG = "TYCameraPanelModel";
    /**
     * The connection fields start null and stay that way until the requestCameraInfo success
     * callback fills them. connect reads mP2pId, mPwd and mLocalKey, so calling it earlier passes
     * nulls.
     */
    private String mP2pId = null;
    private String mInitString = null;
    private String mP2pKey = null;
    private String token = "";
    private String mLocalKey;
    private String mPwd;
    private String mlocalId = null;
    private String mP2p3Id = null;

    /**
     * Stays -1 until requestCameraInfo sets it. It then picks the createDevice branch: 2 and 4
     * each need their own ids, and any other value passes only the type.
     */
    private int p2pType = -1;
    /**
     * Stays -1 until getVideoClarity or setVideoClarity succeeds. Because setVideoClarity only
     * checks whether this equals 4, the first toggle from -1 asks for 4.
     */
    private int mVideoClarity = -1;
    /**
     * Stays -1 until a mute read or write succeeds. isMuting treats every value except 0 as muted,
     * so it reports true before the first read.
     */
    private int muteValue = -1;
    /**
     * Snapshots of muteValue taken when preview stops and when playback stops. Both start at 1, so
     * the getters return 1 until the first snapshot.
     */
    private int mPreviewMuteValue = 1;

    private int mPlaybackMuteValue = 1;
    /**
     * The last day passed to backDataInquiryByDay. getPlaybackDataInDay uses it as the day-cache
     * key.
     */
    private String mDay = "";
    /**
     * The current stream mode. getMuteValue and snapshots use it. previewEventDeal switches it to
     * PLAYBACK on a stop-play event and back to LIVE on a start-play event.
     */
    private ICameraP2P.PLAYMODE mMode = ICameraP2P.PLAYMODE.LIVE;
    private boolean isRecording, isPlaying, isTalking;
    /**
     * 0 until playback starts. It becomes 1 when playback starts or resumes, 2 when paused, and 3
     * when the playback finish callback fires.
     */
    private int playbackState = 0;
    private int callmode = -1;

    private CameraBusiness mCameraBusiness = new CameraBusiness();

    private HBusiness mHBusiness = new HBusiness();

    /**
     * Static, so all instances of this model share one current segment. Both seekBackVideo and
     * startPlayback overwrite it.
     */
    public static TimePieceBean mCurrentTimePieceBean;

    protected TimerFormatCounter mTimerFormatCounter = new TimerFormatCounter();

    /**
     * The month cache maps a month key to its list of recorded days. The day cache maps a day key
     * to sorted time pieces. The day cache is cleared when playback stops; the month cache is
     * never cleared here.
     */
    protected Map<String, List<String>> mBackDataMonthCache = new HashMap<>();
    protected Map<String, List<TimePieceBean>> mBackDataDayCache = new HashMap<>();

    public TYCameraPanelModel(Context context, SafeHandler mHandler, String devId) {
        super(context, devId, mHandler);
        // The cloud theme configuration is fetched only when CameraUIThemeUtils reports that it is
        // needed for this device.
        if(CameraUIThemeUtils.getCameraThemeUI(context,devId,1,2)) {
            queryCameraThemeUI();
        }
    }

    /**
     * Runs only when there is a device id. A success stores the settingPanelVersion and
     * settingTheme values through CameraUIThemeUtils. A failure is ignored, and no handler message
     * is sent either way.
     */
    public void queryCameraThemeUI() {
        if(mHBusiness != null && !TextUtils.isEmpty(getDevId())) {
            mHBusiness.getCameraUIConfig(getDevId(), new Business.ResultListener<JSONObject>() {

                @Override
                public void onFailure(BusinessResponse bizResponse, JSONObject response, String errorMessage) {
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, JSONObject response, String errorMessage) {
                    // fastjson turns the response into a plain Map. A key that is missing from the
                    // response gives null, and that null is passed on to setCameraThemeUI.
                    Map<String, String> map = JSONObject.toJavaObject(response, Map.class);
                    String version = map.get("settingPanelVersion");
                    String settingTheme = map.get("settingTheme");
                    CameraUIThemeUtils.setCameraThemeUI(mContext,getDevId(),version,settingTheme);
                }

            });
        }
    }

    @Override
    public boolean inOnline() {
        return mDeviceBean.getIsOnline();
    }

    @Override
    public int getSdkProvider() {
        return super.getSdkProvider();
    }

    @Override
    public String getDeviceName() {
        return mDeviceBean.getName();
    }

    /**
     * Every branch reports to the handler as message 2099, with arg 0 on success and 1 on failure.
     * When type 2 is missing its id or init string, or type 4 is missing its id, nothing is
     * created and no message is posted.
     */
    private void createDevice() {
        if (2 == p2pType) {
            // Type 2 needs both mP2pId and mInitString. mInitString already carries the ":"-joined
            // key that requestCameraInfo appended.
            if (!TextUtils.isEmpty(mP2pId) && !TextUtils.isEmpty(mInitString)) {
                mTuyaSmartCamera.createDevice(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        mHandler.sendMessage(MessageFactory.createMessageWithArg(2099, 0));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        mHandler.sendMessage(MessageFactory.createMessageWithArg(2099, 1));
                    }
                }, p2pType, getDevId(), mP2pId, mInitString, mlocalId);
            }
        } else if (4 == p2pType) {
            // Type 4 passes mP2p3Id, which holds the cloud record's id, in place of mP2pId.
            if (!TextUtils.isEmpty(mP2p3Id)) {
                mTuyaSmartCamera.createDevice(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        mHandler.sendMessage(MessageFactory.createMessageWithArg(2099, 0));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        mHandler.sendMessage(MessageFactory.createMessageWithArg(2099, 1));
                    }
                }, p2pType, getDevId(), mP2p3Id, mInitString, mlocalId);
            }
        } else {
            // Any other type, including the 1 set on the sdkProvider 1 path, calls the short
            // createDevice overload with only the type.
            mTuyaSmartCamera.createDevice(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendMessage(MessageFactory.createMessageWithArg(2099, 0));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageFactory.createMessageWithArg(2099, 1));
                }

            }, p2pType);
        }

    }

    @Override
    public void checkCameraVersion() {
        // Does nothing when no OTA manager was set up by the base class.
        if (mIPCOTAManager != null)
            mIPCOTAManager.checkFirmwareVersionUpdate();
    }

    @Override
    public void queryTemperature() {
        // Posts nothing when the device reports no temperature support. A null reading posts error
        // 2003, and any other value is sent as its string form under 2001.
        if (mMQTTCamera.isSupportTemperature()) {
            Object object = mMQTTCamera.getTemperatureSignalValue();
            if (object != null) {
                resultSuccess(2001, String.valueOf(object));
            } else {
                resultError(2003, "temperature_error", "null");
            }
        }
    }

    /**
     * Method for Querying current humidity of camera.
     */
    @Override
    public void queryHumidity() {
        if (mMQTTCamera.isSupportHumidity()) {
            Object object = mMQTTCamera.getHumiditySignalValue();
            if (object != null) {
                // The raw value gets a percent sign appended, so a reading of 45 is sent as "45%"
                // under 2002.
                resultSuccess(2002, object + "%");
            } else {
                resultError(2004, "humidity_error", "null");
            }
        }
    }

    @Override
    public void requestCameraInfo() {
        // The local call mode is always resolved first. After that, sdkProvider decides between
        // two credential paths. Both report a missing result or missing data as message 2053 with
        // arg 1.
        mCameraBusiness.requestCameraInfo(mDeviceBean.getDevId(), new Business.ResultListener<CameraInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, CameraInfoBean data, String errorMessage) {
                L.d(TAG, "requestCameraInfo failue");
                mHandler.sendMessage(MessageFactory.createMessageWithArg(2053, 1));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, CameraInfoBean result,
                                  String errorMessage) {
                L.d(TAG, "requestCameraInfo success");
                setLocalCallMode(result);
                // On provider 1, only the p2p id, local key and password are stored, p2pType is
                // fixed to 1, and 2099 success is posted right away without calling createDevice.
                if (sdkProvider == 1) {
                    if (result != null && result.getP2pId() != null) {
                        mP2pId = result.getP2pId();
                        mLocalKey = mDeviceBean.getLocalKey();
                        mPwd = result.getPassword();
                        p2pType = 1;
                        mHandler.sendMessage(MessageFactory.createMessageWithArg(2099, 0));
                    } else {
                        mHandler.sendMessage(MessageFactory.createMessageWithArg(2053, 1));
                    }
                } else {
                    if (result != null && result.getP2pConfig() != null) {
                        if (result.getP2pId() != null) {
                            // Only the first comma-separated id is kept, so "a,b" becomes "a".
                            mP2pId = result.getP2pId().split(",")[0];
                        }
                        mP2p3Id = result.getId();
                        p2pType = result.getP2pSpecifiedType();
                        // The local id is the uid of the signed-in SDK user.
                        mlocalId = TuyaHomeSdk.getUserInstance().getUser().getUid();
                        mInitString = result.getP2pConfig().getInitStr();
                        mP2pKey = result.getP2pConfig().getP2pKey();
                        // When the config has no ice list, token keeps its earlier value.
                        if (result.getP2pConfig().getIces() != null) {
                            token = result.getP2pConfig().getIces().toString();
                        }
                        // The init string and the p2p key are joined with a colon, so "init" and
                        // "key" become "init:key". createDevice receives this combined string.
                        mInitString = mInitString + ":" + mP2pKey;
                        mLocalKey = mDeviceBean.getLocalKey();
                        mPwd = result.getPassword();
                        // createDevice's outcome arrives later as 2099. Message 2053 with arg 0 is
                        // posted straight after the call, so the handler normally sees 2053 before
                        // 2099.
                        createDevice();
                        mHandler.sendMessage(MessageFactory.createMessageWithArg(2053, 0));
                    } else {
                        mHandler.sendMessage(MessageFactory.createMessageWithArg(2053, 1));
                    }

                }
            }
        });
    }

    /**
     * Caches audio capabilities per device in SharedPreferences. The server data is consulted only
     * while the stored callmode is still -1, so once a real mode is saved, later server values are
     * ignored.
     */
    private void setLocalCallMode(CameraInfoBean result) {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext, mDeviceBean.getDevId());
        callmode = sharedPreferencesUtil.getIntValue("callmode", -1);

        if (callmode == -1) {
            if (result != null && result.getAudioAttributes() != null
                    && result.getAudioAttributes().getCallMode() != null) {
                int calmodecount = -1;
                int hardwareCapability = -1;
                int hardwareCapabilitycount = -1;
                // For a call-mode list of [1, 2], callmode becomes 1 and the count becomes 2. An
                // empty list stores -1 with count -1, which leaves the next call free to try
                // again.
                if (result.getAudioAttributes().getCallMode().size() > 0) {
                    callmode = result.getAudioAttributes().getCallMode().get(0);
                    calmodecount = result.getAudioAttributes().getCallMode().size();
                } else {
                    callmode = -1;
                }
                // A missing or empty hardware capability list stores -1 for both the value and the
                // count.
                if (result.getAudioAttributes().getHardwareCapability() != null
                        && result.getAudioAttributes().getHardwareCapability().size() > 0) {
                    hardwareCapabilitycount = result.getAudioAttributes().getHardwareCapability().size();
                    hardwareCapability = result.getAudioAttributes().getHardwareCapability().get(0);
                }

                sharedPreferencesUtil.putIntValue("callmode", callmode);
                sharedPreferencesUtil.putIntValue("callmode_count", calmodecount);
                sharedPreferencesUtil.putIntValue("hardwareCapability", hardwareCapability);
                sharedPreferencesUtil.putIntValue("hardwareCapability_count", hardwareCapabilitycount);
            }
        }
    }

    @Override
    public int stateSDCard() {
        // Returns 5 when the device has no SD status support, or when the reported value is not an
        // Integer. Otherwise it returns the device's own status code.
        int stata = 5;
        if (mMQTTCamera.isSupportSDcardStatus()) {
            Object object = mMQTTCamera.getSDCardStatusValue();
            if (object instanceof Integer) {
                stata = (int) object;
            }
        }
        return stata;
    }

    @Override
    public void getMuteValue() {
        // Reads the mute state for the current mMode and caches it, then posts it as the object of
        // message 2024 with arg 0.
        muteValue = mTuyaSmartCamera.getMute(mMode);
        mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2024, 0, muteValue));
    }

    @Override
    public boolean isSupportPTZ() {
        if (mMQTTCamera != null)
            return mMQTTCamera.isSupportPTZ();
        else
            return false;
    }

    @Override
    public void stopCameraMove() {
        if (mMQTTCamera != null)
            mMQTTCamera.stopPtz();
    }

    @Override
    public void startCameraMove(PTZDirection direction) {
        if (mMQTTCamera != null)
            mMQTTCamera.startPtz(direction);
    }

    @Override
    public boolean isMuting() {
        // Every value except 0 counts as muted, and that includes the initial -1.
        if (muteValue == 0)
            return false;
        else
            return true;
    }

    @Override
    public void setMuteValue(ICameraP2P.PLAYMODE mode) {
        // Flips the cached value: 1 asks for 0, while 0 or the initial -1 asks for 1. On success
        // muteValue is taken from the SDK's reply, not from the requested value.
        int muteValueTemp = 0;
        if (muteValue == 1) {
            muteValueTemp = 0;
        } else {
            muteValueTemp = 1;
        }
        mTuyaSmartCamera.setMute(mode, muteValueTemp, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // Integer.valueOf throws NumberFormatException when the reply is not a decimal
                // integer.
                muteValue = Integer.valueOf(data);
                mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2024, 0, muteValue));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageFactory.createMessageWithArg(2024, 1));
            }
        });
    }

    @Override
    public void setlastMuteValue(ICameraP2P.PLAYMODE mode, int mute) {
        // Unlike setMuteValue, this sends the given mute value as it is, with no toggling. The
        // callbacks are the same.
        mTuyaSmartCamera.setMute(mode, mute, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                muteValue = Integer.valueOf(data);
                mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2024, 0, muteValue));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageFactory.createMessageWithArg(2024, 1));
            }
        });
    }

    @Override
    public int getlastPlaybackMuteValue() {
        return this.mPlaybackMuteValue;
    }

    @Override
    public int getlastPreviewMuteValue() {
        return this.mPreviewMuteValue;
    }

    @Override
    public void setVideoClarity() {
        // Toggles between 4 and 2. Any current value other than 4, including the initial -1,
        // requests 4.
        int clarity = mVideoClarity == 4 ? 2 : 4;
        mTuyaSmartCamera.setVideoClarity(clarity, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mVideoClarity = Integer.valueOf(data);
                mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2054, 0, mVideoClarity));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageFactory.createMessageWithArg(2054, 1));
            }

        });
    }

    @Override
    public Object getCameraChime() {
        return mMQTTCamera.getChimeValue();
    }

    @Override
    public boolean isSupportCameraChime() {
        return mMQTTCamera.isSupportChime();
    }

    @Override
    public void stopRecordTime() {
        mTimerFormatCounter.stopCount();
    }

    /**
     * Success sets isRecording and posts 2019. Failure clears it and posts 2018. Both also emit a
     * RECORD_RESULT START event.
     */
    public void startVideoRecord(String filePath, String fileName) {
        mTuyaSmartCamera.startRecordLocalMp4(filePath, fileName, mContext, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isRecording = true;
                mHandler.sendEmptyMessage(2019);
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.RECORD_RESULT, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(TYCameraPanelModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isRecording = false;
                mHandler.sendEmptyMessage(2018);
                CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.RECORD_RESULT, CameraNotifyModel.SUB_ACTION.START, "", "", System.identityHashCode(TYCameraPanelModel.this));
            }

        });
    }

    @Override
    public void stopVideoRecord() {
        // isRecording is cleared whatever the outcome. On success the SDK's reply string goes out
        // as the object of 2020 with arg 0; on failure 2020 carries arg 1.
        mTuyaSmartCamera.stopRecordLocalMp4(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isRecording = false;
                mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2020, 0, data));
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.RECORD_RESULT, CameraNotifyModel.SUB_ACTION.STOP, System.identityHashCode(TYCameraPanelModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isRecording = false;
                mHandler.sendMessage(MessageFactory.createMessageWithArg(2020, 1));
                CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.RECORD_RESULT, CameraNotifyModel.SUB_ACTION.STOP, "", "", System.identityHashCode(TYCameraPanelModel.this));
            }

        });
    }

    @Override
    public void addRecordTimeCount() {
        // These three calls share one TimerFormatCounter. getCurrentRecordTime formats the time
        // counted since addRecordTimeCount started it.
        mTimerFormatCounter.startCount();
    }

    @Override
    public String getCurrentRecordTime() {
        return mTimerFormatCounter.getFormattedTime();
    }

    @Override
    public void getVideoClarity() {
        mTuyaSmartCamera.getVideoClarity(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mVideoClarity = Integer.valueOf(data);
                mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2054, 0, mVideoClarity));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageFactory.createMessageWithArg(2054, 1));
            }
        });
    }

    @Override
    public void generateMonitor(Object view) {
        mTuyaSmartCamera.generateCameraView(view);
    }

    @Override
    public boolean isConnect() {
        // Passes on the SDK's isConnecting, which may report true while a connection is still
        // being set up.
        return mTuyaSmartCamera.isConnecting();
    }

    @Override
    public void connect() {
        if (mTuyaSmartCamera != null) {
            // Uses the credentials stored by requestCameraInfo plus the device's protocol version.
            // Failure sends the error code as the object of 2033 with arg 1.
            mTuyaSmartCamera.connect(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendMessage(MessageFactory.createMessageWithArg(2033, 0));
                    CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.CONNECT, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(TYCameraPanelModel.this));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2033, 1, errCode));
                    CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.CONNECT, CameraNotifyModel.SUB_ACTION.START, "", "", System.identityHashCode(TYCameraPanelModel.this));
                }

            }, mP2pId, mPwd, mLocalKey, token, mDeviceBean.getPv());
        }
    }

    @Override
    public void disconnect() {
        if (mTuyaSmartCamera != null) {
            // Both outcomes of the disconnect are ignored.
            mTuyaSmartCamera.disconnect(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int i, int i1, String s) {

                }

                @Override
                public void onFailure(int i, int i1, int i2) {

                }

            });
        }
    }

    @Override
    public void startPlay() {
        // Success sets isPlaying and posts 2041 with arg 0. Failure posts 2041 with arg 1 and
        // sends a PREVIEW fail event that carries the code "10004".
        mTuyaSmartCamera.startPreview(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isPlaying = true;
                mHandler.sendMessage(MessageFactory.createMessageWithArg(2041, 0));
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.PREVIEW, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(TYCameraPanelModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageFactory.createMessageWithArg(2041, 1));
                CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.PREVIEW, CameraNotifyModel.SUB_ACTION.START, "10004", "", System.identityHashCode(TYCameraPanelModel.this));
            }

        });
    }

    @Override
    public void stopPlay() {
        // isPlaying is cleared only on success. A failed stop leaves it true and reports nothing.
        mTuyaSmartCamera.stopPreview(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isPlaying = false;
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
            }

        });
    }

    @Override
    public void onEventMainThread(final CameraNotifyModel notifyModel) {
        // The base class gets the event first. Session events always reach the handler as a 2033
        // failure carrying the event's error message.
        super.onEventMainThread(notifyModel);
        switch (notifyModel.getAction()) {
            case SESSION:
                mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2033, 1, notifyModel.getErrorMsg()));
                break;
            case PREVIEW:
                previewEventDeal(notifyModel);
                break;
            case PLAYBACK_DATA:
                playbackEventDeal(notifyModel);
                break;
            case FRAME_DATA:
                mHandler.sendEmptyMessage(2052);
                break;
            case SNAP_OPERATION:
                snapShootEventDeal();
                break;
            case RECORD_OPERATION:
                recordEventDeal(notifyModel);
                break;
            case TALK_OPERATION:
                talkEvent(notifyModel);
                break;
            case SDCARD:
                // SD card and firmware events are handled only while the inherited isFont flag is
                // set. Otherwise they are dropped.
                if (isFont)
                    sdcardEventDeal(notifyModel);
                break;
            case WIFI_SIGNAL:
                parseWifiSignal(notifyModel);
                break;
            case FIRMWARE_UPGRADE:
                if (isFont) {
                    firmwareVersionDeal(notifyModel);
                }
                break;
            default:
                break;
        }
    }

    /**
     * On START, the mute is toggled without waiting for the async talk call when the stored call
     * mode is 1 and the stream is unmuted (muteValue 0). Because muteValue is 0, the toggle
     * requests 1.
     */
    private void talkEvent(CameraNotifyModel notifyModel) {
        switch (notifyModel.getSubAction()) {
            case START:
                startTalk();
                if (callMode() == 1 && !isMuting()) {
                    setMuteValue(mode());
                }
                break;
            case STOP:
                stopTalk();
                break;
        }
    }

    private void firmwareVersionDeal(CameraNotifyModel notifyModel) {
        switch (notifyModel.getSubAction()) {
            case REQUEST_STATUS:
                L.d(TAG, "get a firmwareVersionDeal REQUEST_STATUS");
                // The event's object is passed on unchanged as a success under code 3010.
                resultSuccess(3010, notifyModel.getObj());
                break;
        }
    }

    private void parseWifiSignal(CameraNotifyModel notifyModel) {
        // Status 1 sends the signal value as a string under 2000. Status 2 sends the event's error
        // under 1999. Any other status is ignored.
        int status = notifyModel.getStatus();
        switch (status) {
            case 1:
                resultSuccess(2000, String.valueOf(notifyModel.getObj()));
                break;
            case 2:
                resultError(1999, notifyModel.getErrorCode(), notifyModel.getErrorMsg());
                break;
            default:
                break;
        }
    }

    private void sdcardEventDeal(CameraNotifyModel notifyModel) {
        switch (notifyModel.getSubAction()) {
            case SDCARD_STATUS:
                // For SDCARD_STATUS, status 1 maps to arg 0 and every other status to arg 1, with
                // the event object attached either way. FORMAT does the same, but on failure it
                // attaches the error message.
                if (notifyModel.getStatus() == 1)
                    mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2061, 0, notifyModel.getObj()));
                else
                    mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2061, 1, notifyModel.getObj()));
                break;
            case FORMAT:
                if (notifyModel.getStatus() == 1)
                    mHandler.sendMessage(MessageFactory.createMessageWithArg(2063, 0));
                else
                    mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2063, 1, notifyModel.getErrorMsg()));
                break;
            case PROGRESS:
                // Format progress reports only on status 1 (progress object) and status 2 (error
                // message). Other statuses post nothing.
                int status = notifyModel.getStatus();
                switch (status) {
                    case 1:
                        mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2062, 0, notifyModel.getObj()));
                        break;
                    case 2:
                        mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2062, 1, notifyModel.getErrorMsg()));
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void snapShootEventDeal() {
        if (mTuyaSmartCamera != null) {
            // The snapshot path comes from IPCCameraUtils for this device, and the capture uses
            // the current mMode. The result is message 2017 with arg 0 or 1.
            String path = IPCCameraUtils.recordSnapshotPath(getDevId());
            mTuyaSmartCamera.snapshot(path, mContext, mMode, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendMessage(MessageFactory.createMessageWithArg(2017, 0));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageFactory.createMessageWithArg(2017, 1));
                }

            });
        }

    }

    private void recordEventDeal(CameraNotifyModel notifyModel) {
        switch (notifyModel.getSubAction()) {
            case START:
                String recordPath = IPCCameraUtils.recordPath(getDevId());
                // The file name is the current epoch time in milliseconds as a decimal string, so
                // each recording gets a new name.
                startVideoRecord(recordPath, String.valueOf(System.currentTimeMillis()));
                break;
            case STOP:
                stopVideoRecord();
                break;
            default:
                break;
        }
    }

    private void previewEventDeal(CameraNotifyModel notifyModel) {
        // Stopping preview for playback does four things in order: posts 2056, stops the stream,
        // ends any talk, and saves the live mute value before switching mode to PLAYBACK. The mode
        // must change after the snapshot so later mute reads target playback.
        if (notifyModel.getSubAction() == (CameraNotifyModel.SUB_ACTION.CONTROLBORAD_STOP_PLAY)) {
            mHandler.sendEmptyMessage(2056);
            stopPlay();
            if (isTalking()) {
                stopTalk();
            }
            mPreviewMuteValue = muteValue;
            mMode = ICameraP2P.PLAYMODE.PLAYBACK;
        } else if (notifyModel.getSubAction() == (CameraNotifyModel.SUB_ACTION.CONTROLBORAD_START_PLAY)) {
            mMode = ICameraP2P.PLAYMODE.LIVE;
            mHandler.sendEmptyMessage(2055);
            startPlay();
        } else if (notifyModel.getSubAction() == (CameraNotifyModel.SUB_ACTION.CONTROLBORAD_STOP_PLAYBACK)) {
            // The playback mute value is saved before stopping, and the day cache is cleared, so
            // returning to playback queries days again.
            mPlaybackMuteValue = muteValue;
            stopPlayback();
            mBackDataDayCache.clear();
        }
    }

    private void playbackEventDeal(CameraNotifyModel notifyModel) {
        switch (notifyModel.getSubAction()) {
            case CONTROLBORAD_REQUEST_DAY:
                mHandler.sendEmptyMessage(2057);
                // The event object has to be a String day, because getPlaybackCache casts it
                // before querying.
                getPlaybackCache(notifyModel.getObj());
                break;
            default:
                break;
        }
    }

    private void parsePlaybackMonthData(String data) {
        // Stores the day list under the SDK's current month key, not under a key built here. Then
        // it posts 2035.
        MonthDays monthDays = JSONObject.parseObject(data, MonthDays.class);
        mBackDataMonthCache.put(mTuyaSmartCamera.getMonthKey(), monthDays.getDataDays());
        mHandler.sendEmptyMessage(2035);
    }

    @Override
    public int callMode() {
        // Reads the value setLocalCallMode stored for this device each time, giving -1 when
        // nothing was saved.
        int state = new SharedPreferencesUtil(mContext, mDeviceBean.getDevId()).getIntValue("callmode", -1);
        return state;
    }

    @Override
    public void requestWifiSignal() {
        if (mMQTTCamera != null) {
            mMQTTCamera.requestWifiSignal();
        }
    }

    @Override
    public void stopPlayback() {
        // Both outcomes of the stop are ignored, and playbackState is not changed here.
        mTuyaSmartCamera.stopPlayBack(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {

            }

        });
    }

    private void getPlaybackCache(Object date) {
        // A non-String object makes this cast throw ClassCastException.
        backDataInquiryByDay((String) date);
    }

    @Override
    public void formatSDCard() {
        if (mMQTTCamera != null) {
            mMQTTCamera.formatSdcard();
        }
    }

    @Override
    public void playbackPause() {
        // Success sets playbackState to 2 and posts 2026. Failure sends only a PAUSE fail event,
        // with no handler message.
        mTuyaSmartCamera.pausePlayBack(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                playbackState = 2;
                mHandler.sendEmptyMessage(2026);
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA, CameraNotifyModel.SUB_ACTION.PAUSE, System.identityHashCode(TYCameraPanelModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA, CameraNotifyModel.SUB_ACTION.PAUSE, "", "", System.identityHashCode(TYCameraPanelModel.this));
            }

        });
    }

    @Override
    public void playbackResume() {
        // Success sets playbackState back to 1 and posts 2030. Failure sends only a RESUME fail
        // event.
        mTuyaSmartCamera.resumePlayBack(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                playbackState = 1;
                mHandler.sendEmptyMessage(2030);
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA, CameraNotifyModel.SUB_ACTION.RESUME, System.identityHashCode(TYCameraPanelModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA, CameraNotifyModel.SUB_ACTION.RESUME, "", "", System.identityHashCode(TYCameraPanelModel.this));
            }

        });
    }

    @Override
    public void backDataInquiryByDay(String day) {
        // mDay is updated even for an empty day, but no query is made in that case and nothing is
        // posted. CalendarManager splits the string into year, month and day for the SDK query.
        mDay = day;
        if (!TextUtils.isEmpty(mDay)) {
            int year = CalendarManager.getYear(day);
            int month = CalendarManager.getMonth(day);
            int d = CalendarManager.getDay(day);
            mTuyaSmartCamera.queryRecordTimeSliceByDay(year, month, d, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    parsePlaybackData(data);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    // A failed day query posts 2046, the same message parsePlaybackData uses for a
                    // day with no recordings.
                    mHandler.sendEmptyMessage(2046);
                    CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA, CameraNotifyModel.SUB_ACTION.REQUEST_DAY_DATE, "", "", System.identityHashCode(TYCameraPanelModel.this));
                }

            });
        }
    }

    @Override
    public void backDataInitInquiryByMonth(int year, int month) {
        // The key concatenates year and month with no padding, so month 5 adds "5" and not "05".
        // On a cache hit 2035 is posted at once. On a miss, both success and failure end in 2035,
        // so the handler must read the cache rather than assume data is there.
        String key = String.valueOf(year) + String.valueOf(month);
        if (mBackDataMonthCache.containsKey(key)) {
            mHandler.sendEmptyMessage(2035);
        } else {
            mTuyaSmartCamera.queryRecordDaysByMonth(year, month, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    parsePlaybackMonthData(data);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendEmptyMessage(2035);
                }

            });
        }
    }

    @Override
    public void requestSDFormatPercent() {
        if (mMQTTCamera != null) {
            mMQTTCamera.requestFormatStatus();
        }
    }

    @Override
    public String getCurrentPlaybackDay() {
        return mDay;
    }

    @Override
    public Map<String, List<String>> getBackDataCache() {
        // Returns the live map, not a copy. Callers therefore see later month results and can
        // change the cache.
        return mBackDataMonthCache;
    }

    @Override
    public void seekBackVideo(final TimePieceBean timePieceBean) {
        // Playback starts at the segment's own play time, so a caller can seek within it. The
        // first callback reports the start under 2027. The second fires when playback finishes: it
        // sets playbackState to 3 and posts 2040.
        mCurrentTimePieceBean = timePieceBean;
        mTuyaSmartCamera.startPlayBack(timePieceBean.getStartTime(), timePieceBean.getEndTime(),
                timePieceBean.getPlayTime(), new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        playbackState = 1;
                        mHandler.sendMessage(MessageFactory.createMessageWithObj(2027, data));
                        CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(TYCameraPanelModel.this));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2027, 1, errCode));
                        CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA, CameraNotifyModel.SUB_ACTION.START, "", "", System.identityHashCode(TYCameraPanelModel.this));
                    }

                }, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        playbackState = 3;
                        mHandler.sendEmptyMessage(2040);
                        CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA, CameraNotifyModel.SUB_ACTION.STOP, System.identityHashCode(TYCameraPanelModel.this));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {

                    }

                });
    }

    /**
     * Parse playback data.
     * @param data Playback data.
     */
    private void parsePlaybackData(Object data) {
        // A count of 0 posts 2046. Otherwise the items are sorted in their natural order and
        // cached under the SDK's current day key, and 2045 is posted even when the item list is
        // null or empty.
        RecordInfoBean recordInfoBean = JSONObject.parseObject(data.toString(), RecordInfoBean.class);
        if (recordInfoBean.getCount() == 0) {
            mHandler.sendEmptyMessage(2046);
        } else {
            List<TimePieceBean> timePieceBeans = recordInfoBean.getItems();
            if (timePieceBeans != null && timePieceBeans.size() != 0) {
                Collections.sort(timePieceBeans);
                mBackDataDayCache.put(mTuyaSmartCamera.getDayKey(), timePieceBeans);
            }
            mHandler.sendEmptyMessage(2045);
        }
    }

    @Override
    public List<TimePieceBean> getPlaybackDataInDay() {
        // Looks up the day cache using mDay, which is the day string last passed to
        // backDataInquiryByDay.
        return mBackDataDayCache.get(mDay);
    }

    @Override
    public void startPlayback(TimePieceBean timePieceBean) {
        // When no bean is passed, the stored mCurrentTimePieceBean is replayed. When neither
        // exists, error 2039 is reported and nothing starts.
        if (mCurrentTimePieceBean == null && timePieceBean == null) {
            resultError(2039, "", "play error");
        } else {
            if (timePieceBean != null) {
                mCurrentTimePieceBean = timePieceBean;
                // Sets the play time on the passed bean itself, resetting it to the start. This
                // path always begins at the segment's start time, unlike seekBackVideo.
                mCurrentTimePieceBean.setPlayTime(timePieceBean.getStartTime());
            }
            mTuyaSmartCamera.startPlayBack(mCurrentTimePieceBean.getStartTime(), mCurrentTimePieceBean.getEndTime(),
                    mCurrentTimePieceBean.getStartTime(), new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            playbackState = 1;
                            // Reports under 2025, not under the 2027 used by seekBackVideo. The
                            // finish callback, however, is the same one: playbackState 3 and
                            // message 2040.
                            mHandler.sendMessage(MessageFactory.createMessageWithObj(2025, data));
                            CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(TYCameraPanelModel.this));
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2025, 1, errCode));
                            CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA, CameraNotifyModel.SUB_ACTION.START, "", "", System.identityHashCode(TYCameraPanelModel.this));
                        }

                    }, new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            playbackState = 3;
                            mHandler.sendEmptyMessage(2040);
                            CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA, CameraNotifyModel.SUB_ACTION.STOP, System.identityHashCode(TYCameraPanelModel.this));
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {

                        }

                    });
        }
    }

    @Override
    public void startTalk() {
        // Success sets isTalking and posts 2022. Failure clears it and posts 2021. Both outcomes
        // go out through sendSuccessEvent with the current isTalking value, so listeners must read
        // that flag to tell them apart.
        mTuyaSmartCamera.startAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isTalking = true;
                mHandler.sendEmptyMessage(2022);
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.TALK_RESULT, CameraNotifyModel.SUB_ACTION.START, isTalking, System.identityHashCode(TYCameraPanelModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isTalking = false;
                mHandler.sendEmptyMessage(2021);
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.TALK_RESULT, CameraNotifyModel.SUB_ACTION.START, isTalking, System.identityHashCode(TYCameraPanelModel.this));
            }
        });

    }

    @Override
    public void stopTalk() {
        // Both outcomes clear isTalking and post 2023. The state is therefore treated as not
        // talking even when the SDK stop fails.
        mTuyaSmartCamera.stopAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isTalking = false;
                mHandler.sendEmptyMessage(2023);
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.TALK_RESULT, CameraNotifyModel.SUB_ACTION.STOP, isTalking, System.identityHashCode(TYCameraPanelModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isTalking = false;
                mHandler.sendEmptyMessage(2023);
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.TALK_RESULT, CameraNotifyModel.SUB_ACTION.STOP, isTalking, System.identityHashCode(TYCameraPanelModel.this));
            }

        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public int playbackState() {
        return playbackState;
    }

    @Override
    public ICameraP2P.PLAYMODE mode() {
        return mMode;
    }

    @Override
    public void onDestroy() {
        // After the base teardown, both business objects are released and the shared camera
        // instance held by TuyaSmartCameraP2PFactory is destroyed.
        super.onDestroy();
        if (mCameraBusiness != null) {
            mCameraBusiness.onDestroy();
        }
        if (mHBusiness != null) {
            mHBusiness.onDestroy();
        }
        TuyaSmartCameraP2PFactory.onDestroyTuyaSmartCamera();
    }

    @Override
    public boolean isTalking() {
        return isTalking;
    }

    @Override
    public boolean isCameraMoving() {
        // Always false. This model does not track pan-tilt movement after startCameraMove.
        return false;
    }

}
