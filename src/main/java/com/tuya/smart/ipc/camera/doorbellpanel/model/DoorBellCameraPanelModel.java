/*
 * Drives a doorbell camera panel: it fetches connection details for one device from the cloud,
 * creates and connects the P2P session, and runs live preview, talkback, mute, clarity, local
 * recording and snapshots. Each result reaches the UI as a message on mHandler, where arg 0 means
 * success and arg 1 means failure. requestCameraInfo fills the shared connection fields (mP2pId,
 * mInitString, mPwd, mLocalKey, token, p2pType), and createDevice and connectIPC read them.
 * Because connectIPC only fetches that info while mP2pId is null, a first call loads data and a
 * later call connects. Bus events reach onEventMainThread, which routes each action to a handler
 * that either calls the camera again or forwards a message.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.base.model.BaseCameraModel;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.CameraInfoBean;
import com.tuya.smart.camera.ipccamerasdk.business.CameraBusiness;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.p2p.TuyaSmartCameraP2PFactory;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.StateServiceUtil;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.HashMap;
import java.util.Map;

import unnamed.MessageFactory;
import unnamed.TimerFormatCounter;

/**
 * Fields used here but not declared in this class, such as mTuyaSmartCamera, mMQTTCamera,
 * mHandler, mDeviceBean, mContext, mIPCOTAManager, sdkProvider and isFont, come from
 * BaseCameraModel.
 */
public class DoorBellCameraPanelModel extends BaseCameraModel implements IDoorBellCameraPanelModel {

    private final static String TAG = "DoorBellCameraPanelModel";
    private CameraBusiness mCameraBusiness;
    /**
     * Staying null means camera info has not loaded yet, and connectIPC checks this to decide
     * between fetching info and connecting.
     */
    private String mP2pId=null;
    private String mInitString=null;
    private String mP2pKey=null;
    /**
     * Starts empty and is replaced by the ICE list's string form only when the camera info carries
     * one; connectIPC passes it as is.
     */
    private String token="";

    /**
     * Filled only on the sdkProvider 2 path; createDevice uses it as the device id when p2pType is
     * 4.
     */
    private String mP2p3Id=null;
    private int mVideoClarity;
    private String mlocalId;
    /**
     * Stays -1 until camera info loads: it is 1 on the sdkProvider 1 path, otherwise the type the
     * camera reports. createDevice acts only on 2 or 4.
     */
    private int p2pType=-1;

    /**
     * Cache of the call mode, where -1 means unknown; setLocalCallMode fills it from preferences
     * or from camera info.
     */
    private int callmode=-1;
    /**
     * Default used until camera info supplies the real video count.
     */
    private int mVideoNum=2;

    /**
     * Set only by the talkback callbacks; isTalkBacking asks the camera directly instead of
     * reading this.
     */
    private boolean isTalking;
    private boolean isRecording;
    /**
     * 1 means muted, as isMuting tests; both mute() and setUnMuteValue store the value the camera
     * reports back.
     */
    private int muteValue;
    /**
     * Stops a second connect from starting while one is pending; only connectEventDeal clears it.
     */
    private boolean isConnecting;
    /**
     * Counts recording time while a local recording runs; the three record-time methods start,
     * read and stop it.
     */
    protected TimerFormatCounter mTimerFormatCounter = new TimerFormatCounter();
    private String mLocalKey;
    private String mPwd;
    private boolean isPlaying;
    private HBusiness mHBusiness;


    public DoorBellCameraPanelModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        mHBusiness = new HBusiness();
        // The theme config is fetched from the cloud only when this check returns true.
        if (CameraUIThemeUtils.getCameraThemeUI(context, devId, 1, 2)) {
            queryCameraThemeUI();
        }
    }

    public void queryCameraThemeUI() {
        if (mHBusiness != null) {
            if (!TextUtils.isEmpty(getDevId())) {
                // Failures are ignored, so any theme values already stored stay in place.
                mHBusiness.getCameraUIConfig(getDevId(), new Business.ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {

                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        // Keys missing from the response give null, and that null goes on to
                        // setCameraThemeUI unchanged.
                        Map<String, String> stringStringMap = JSONObject.toJavaObject(jsonObject, Map.class);
                        String settingPanelVersion = stringStringMap.get("settingPanelVersion");
                        String settingTheme = stringStringMap.get("settingTheme");
                        CameraUIThemeUtils.setCameraThemeUI(mContext, getDevId(), settingPanelVersion, settingTheme);
                    }
                });
            }
        }
    }

    @Override
    public void generateCameraView(Object view){
        // Connects the given view object to the camera so it can render.
        mTuyaSmartCamera.generateCameraView(view);
    }

    @Override
    public void addRecordTimeCount() {
        // Called when recording starts; getCurrentRecordTime reads the formatted elapsed time from
        // the same counter.
        mTimerFormatCounter.startCount();
    }

    @Override
    public String getCurrentRecordTime() {

        return mTimerFormatCounter.getFormattedTime();
    }

    @Override
    public void stopRecordTime() {
        mTimerFormatCounter.stopCount();
    }


    @Override
    public void playMonitor() {


        // Success sets isPlaying and sends 2041/0. Failure sends 2041/1 and a fail event with code
        // "10004". Events carry this instance's identity hash so listeners can tell which model
        // sent them.
        mTuyaSmartCamera.startPreview(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isPlaying = true;
                mHandler.sendMessage(MessageFactory.createMessageWithArg(2041,
                        0));
                CameraEventSender.sendSuccessEvent(getDevId(),
                        CameraNotifyModel.ACTION.PREVIEW, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(DoorBellCameraPanelModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageFactory.createMessageWithArg(2041,
                        1));
                CameraEventSender.sendFailEvent(getDevId(),CameraNotifyModel.ACTION.PREVIEW,
                        CameraNotifyModel.SUB_ACTION.START,"10004","", System.identityHashCode(DoorBellCameraPanelModel.this));
            }
        });
    }

    @Override
    public void setVideoClarity() {
        // Toggles between the two clarity values: 4 becomes 2, and any other value becomes 4. For
        // example, before getVideoClarity has run, mVideoClarity is 0, so the request is 4.
        int clarity = mVideoClarity == 4 ?
                2 : 4;
        mTuyaSmartCamera.setVideoClarity(clarity, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // Stores the clarity the camera reports in data, not the value that was requested,
                // so the field follows the device.
                mVideoClarity = Integer.valueOf(data);
                mHandler.sendMessage(MessageFactory.
                        createMessageWithArgAndObj(2054, 0, isHeigh(mVideoClarity)));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageFactory.createMessageWithArg(2054, 1));
            }
        });
    }

    @Override
    public void mute() {
        // Toggles mute: a stored 1 requests 0, and any other value (0, or one not yet read)
        // requests 1.
        int value = muteValue == 1 ? 0 : 1 ;
        mTuyaSmartCamera.setMute(ICameraP2P.PLAYMODE.LIVE , value, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                muteValue = Integer.valueOf(data);
                mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2024,
                        0, muteValue));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageFactory.createMessageWithArg(2024,
                        1));
            }
        });
    }

    @Override
    public void checkCameraVersion(){
        // Nothing happens when the base class has no OTA manager.
        if (mIPCOTAManager != null){
            mIPCOTAManager.checkFirmwareVersionUpdate();
        }
    }

    @Override
    public void getVideoClarity() {
        // Only reads the clarity; the message carries isHDOn(), the same test that
        // setVideoClarity's message uses, so both give the UI the same boolean.
        mTuyaSmartCamera.getVideoClarity(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mVideoClarity = Integer.valueOf(data);
                mHandler.sendMessage(MessageFactory.
                        createMessageWithArgAndObj(2054, 0, isHDOn()));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageFactory.createMessageWithArg(2054, 1));

            }
        });
    }


    @Override
    public void getMuteValue() {
        // A synchronous read: the value is cached and sent at once as 2024/0 with no failure path.
        muteValue = mTuyaSmartCamera.getMute(ICameraP2P.PLAYMODE.LIVE);
        mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2024, 0, muteValue));

    }

    private boolean isHDOn() {
        return mVideoClarity == 4;
    }


    @Override
    public boolean isMuting() {
        return muteValue == 1;
    }

    @Override
    public void setUnMuteValue() {
        // Always requests 0 whatever the current state, unlike mute(), which toggles.
        int value = 0;
        mTuyaSmartCamera.setMute(ICameraP2P.PLAYMODE.LIVE , value, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                muteValue = Integer.valueOf(data);
                mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2024,
                        0, muteValue));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageFactory.createMessageWithArg(2024,
                        1));
            }
        });
    }

    @Override
    public void requestCameraInfo() {


        // A new instance is created on each call and kept in the field so onDestroy can release
        // it.
        mCameraBusiness = new CameraBusiness();
        mCameraBusiness.requestCameraInfo(mDeviceBean.getDevId(),  new Business.ResultListener<CameraInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, CameraInfoBean cameraInfoBean, String s) {
                L.d(TAG,"requestCameraInfo failue");
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CameraInfoBean cameraInfoBean, String s) {
                L.d(TAG,"requestCameraInfo success");
                // Runs before the null check below; setLocalCallMode handles a null bean itself.
                setLocalCallMode(cameraInfoBean);

                if (cameraInfoBean!=null)
                mVideoNum = cameraInfoBean.getVideoNum();

                // Only providers 1 and 2 are handled; for any other sdkProvider no 2053 message is
                // sent at all.
                if(sdkProvider==1)
                {
                    if (cameraInfoBean != null && cameraInfoBean.getP2pId()!=null) {

                        // Provider 1 needs only the id, password and local key. p2pType becomes 1,
                        // and createDevice is not called.
                        mP2pId = cameraInfoBean.getP2pId();
                        mLocalKey = mDeviceBean.getLocalKey();
                        mPwd = cameraInfoBean.getPassword();
                        p2pType = 1;
                        mHandler.sendMessage(MessageFactory.createMessageWithArg(2053, 0));
                    }else {
                        mHandler.sendMessage(MessageFactory.createMessageWithArg(2053, 1));
                    }
                }else if(sdkProvider==2)
                {
                    // Provider 2 also needs the P2P config, because the init string and key come
                    // from it.
                    if (cameraInfoBean != null&& cameraInfoBean.getP2pId()!=null&&cameraInfoBean.getP2pConfig()!=null) {
                        Map<String,String> param = new HashMap<>();
                        param.put("requestCameraInfo", cameraInfoBean.toString());
                        param.put("devId",getDevId());
                        // Logs the raw camera info with the device id through the APM log.
                        StateServiceUtil.sendAPMLog("c38600ee9d351c501d331287ea2d1d29", param);


                        // Keeps only the first comma-separated id, so "a,b" becomes "a".
                        if (cameraInfoBean.getP2pId() != null)
                            mP2pId = cameraInfoBean.getP2pId().split(",")[0];

                        mP2p3Id = cameraInfoBean.getId();

                        p2pType = cameraInfoBean.getP2pSpecifiedType();
                        // The logged-in user's uid becomes the local id passed to createDevice.
                        mlocalId = TuyaHomeSdk.getUserInstance().getUser().getUid();
                        mInitString = cameraInfoBean.getP2pConfig().getInitStr();
                        mP2pKey = cameraInfoBean.getP2pConfig().getP2pKey();
                        if (cameraInfoBean.getP2pConfig().getIces()!=null)
                        {
                            token = cameraInfoBean.getP2pConfig().getIces().toString();
                        }

                        // Joins the init string and key with a colon, for example "X" and "K" give
                        // "X:K"; by Java concatenation a null key yields "X:null".
                        mInitString =mInitString + ":" +mP2pKey;
                        mLocalKey = mDeviceBean.getLocalKey();
                        mPwd = cameraInfoBean.getPassword();


                        // createDevice reports on its own through 2099, so 2053/0 below is sent
                        // before device creation has finished.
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
     * A stored preference wins: only when "callmode" is -1 does this read the camera's audio
     * attributes and persist them. An empty call-mode list stores -1, so the next call tries
     * again. For example, a call-mode list [1,0] stores callmode 1 and callmode_count 2. A missing
     * hardware list stores -1 for both hardware keys.
     */
    private void setLocalCallMode(CameraInfoBean cameraInfoBean)
    {
        SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(mContext,mDeviceBean.getDevId());
        callmode  = preferencesUtil.getIntValue("callmode",-1);
        int size = -1;
        int hardWareSize = -1;
        int hardware = -1;
        if(callmode==-1)
        {
            if (cameraInfoBean!=null && cameraInfoBean.getAudioAttributes()!=null &&
                    cameraInfoBean.getAudioAttributes().getCallMode()!=null)
            {
                if (cameraInfoBean.getAudioAttributes().getCallMode().size()>0)
                {
                    callmode = cameraInfoBean.getAudioAttributes().getCallMode().get(0);
                    size=cameraInfoBean.getAudioAttributes().getCallMode().size();
                }else {
                    callmode = -1;
                }

                if (cameraInfoBean.getAudioAttributes().getHardwareCapability()!=null &&
                        cameraInfoBean.getAudioAttributes().getHardwareCapability().size()>0)
                {
                    hardWareSize = cameraInfoBean.getAudioAttributes().getHardwareCapability().size();
                    hardware = cameraInfoBean.getAudioAttributes().getHardwareCapability().get(0);
                }


                // These writes happen only when the audio attributes and the call-mode list are
                // non-null.
                preferencesUtil.putIntValue("callmode", callmode);
                preferencesUtil.putIntValue("callmode_count", size);
                preferencesUtil.putIntValue("hardwareCapability", hardware);
                preferencesUtil.putIntValue("hardwareCapability_count", hardWareSize);
            }
        }
    }

    @Override
    public int callMode()
    {
        // Reads the persisted value rather than the callmode field, so it returns -1 until
        // setLocalCallMode has stored a mode.
        SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(mContext,mDeviceBean.getDevId());
        int callMode  = preferencesUtil.getIntValue("callmode",-1);
        return callMode;
    }

    @Override
    public int getsdkProvider() {
        return sdkProvider;
    }


    /**
     * Type 2 needs both the P2P id and the init string; type 4 needs mP2p3Id and passes it in the
     * id position. Any other type, or a missing value, sends no 2099 message.
     */
    private void createDevice(){
        if(2==p2pType)
        {
            if(!TextUtils.isEmpty(mP2pId) && !TextUtils.isEmpty(mInitString)) {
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
        }else if(4==p2pType)
        {
            if(!TextUtils.isEmpty(mP2p3Id)) {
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
        }
    }

    @Override
    public void connectIPC() {
            // With no P2P id loaded, this only starts the info request; the caller must call
            // connectIPC again, for example after 2053/0, to actually connect.
            if(mP2pId==null)
            {
                requestCameraInfo();
            }else if (!isConnecting) {

                // Set even when the camera is already connecting and connect is skipped; a CONNECT
                // event must arrive to clear it.
                isConnecting = true;

                if (!mTuyaSmartCamera.isConnecting())
                    mTuyaSmartCamera.connect( new OperationDelegateCallBack() {
                                                  @Override
                                                  public void onSuccess(int sessionId, int requestId, String data) {
                                                      mHandler.sendMessage(MessageFactory.createMessageWithArg(2033, 0));
                                                      CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.CONNECT, CameraNotifyModel.SUB_ACTION.START,
                                                              System.identityHashCode(DoorBellCameraPanelModel.this));
                                                  }

                                                  @Override
                                                  public void onFailure(int sessionId, int requestId, int errCode) {
                                                      // On failure the camera's error code rides in the
                                                      // message object.
                                                      mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2033, 1, errCode));
                                                  }
                                              }, mP2pId,mPwd, mLocalKey, token, mDeviceBean.getPv());
        }
    }

    @Override
    public void disconnectIPC() {
        if (mTuyaSmartCamera != null ) {
            // The results are ignored, so the UI is not told when a disconnect finishes.
            mTuyaSmartCamera.disconnect(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {

                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {

                }
            });
        }

    }


    @Override
    public boolean isSupportWirelessWake() {
            // Without an MQTT camera this and the other wireless and electric queries report
            // false.
            if(mMQTTCamera != null ){
                return mMQTTCamera.isSupportWirelessAwake();
            }

        return false;
    }


    @Override
    public boolean isWirelessWake() {
        if(mMQTTCamera != null ){
            // The cast unboxes whatever the MQTT camera returns as a boolean.
            return (boolean)mMQTTCamera.isWirelessAwakeValue();
        }

        return false;
    }

    @Override
    public void enableWirelessWake() {
        if(mMQTTCamera != null ){
            mMQTTCamera.enableWirelessWake();
        }
    }

    @Override
    public void requestWifiSignal() {
        if(mMQTTCamera != null ){
            mMQTTCamera.requestWifiSignal();
        }
    }

    @Override
    public int getVideoNum() {
        return mVideoNum;
    }


    @Override
    public boolean isTalkBacking() {
        // Asks the camera, not the isTalking field.
        return mTuyaSmartCamera.isTalking();
    }




    @Override
    public void onPause() {
        // Only delegates to the base class; no state is saved here.
        super.onPause();


    }

    @Override
    public void onResume() {
           super.onResume();



    }


    @Override
    public boolean isSupportElectric() {
        if(mMQTTCamera != null ){
            return mMQTTCamera.isSupportElectric();
        }

        return false;
    }

    @Override
    public Object getElectricValue() {
        if(mMQTTCamera != null ){
            return mMQTTCamera.getElectricValue();
        }

        // Returns a boxed Integer 0 when there is no MQTT camera.
        return 0;
    }

    @Override
    public int getElectricModelValue() {
        // Any value that is not an Integer maps to 0; for an Integer, parsing its string form
        // returns the same int.
        Object obj = mMQTTCamera.getElectricModeValue();
        if (obj instanceof  Integer){
            return  Integer.parseInt(String.valueOf(obj));
        }else {
            return 0;
        }
    }

    @Override
    public void stopPlayMonitor() {

        // Stop results are ignored and isPlaying is left as it was.
        mTuyaSmartCamera.stopPreview(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
            }
        });

    }



    @Override
    public void startTalkBack() {
        // Both outcomes send a success event, and the isTalking flag (true or false) tells
        // listeners the result. The handler gets 2022 on success and 2021 on failure.
        mTuyaSmartCamera.startAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isTalking = true;
                mHandler.sendEmptyMessage(2022);
                CameraEventSender.sendSuccessEvent(getDevId(),CameraNotifyModel.ACTION.TALK_RESULT,
                        CameraNotifyModel.SUB_ACTION.START, isTalking, System.identityHashCode(DoorBellCameraPanelModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isTalking = false;
                mHandler.sendEmptyMessage(2021);
                CameraEventSender.sendSuccessEvent(getDevId(),CameraNotifyModel.ACTION.TALK_RESULT,
                        CameraNotifyModel.SUB_ACTION.START, isTalking, System.identityHashCode(DoorBellCameraPanelModel.this));
            }
        });
    }

    @Override
    public void stopTalkBack() {
        // Either outcome clears isTalking and sends 2023, so the UI treats talk as stopped even if
        // the camera call failed.
        mTuyaSmartCamera.stopAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isTalking = false;
                mHandler.sendEmptyMessage(2023);
                CameraEventSender.sendSuccessEvent(getDevId(),CameraNotifyModel.ACTION.TALK_RESULT,
                        CameraNotifyModel.SUB_ACTION.STOP, isTalking, System.identityHashCode(DoorBellCameraPanelModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isTalking = false;
                mHandler.sendEmptyMessage(2023);
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.TALK_RESULT,
                        CameraNotifyModel.SUB_ACTION.STOP, isTalking, System.identityHashCode(DoorBellCameraPanelModel.this));
            }
        });
    }

    @Override
    public boolean isRecording() {
        // Reads the camera's recording state rather than the isRecording field.
        return mTuyaSmartCamera.isRecording();
    }



    private void startVideoRecord(String filePath,String fileName) {
        // The file is written under the given path and name; recordEventDeal supplies the device's
        // record path and a millisecond timestamp.
        mTuyaSmartCamera.startRecordLocalMp4(filePath,fileName,mContext, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isRecording = true;
                mHandler.sendEmptyMessage(2019);
                CameraEventSender.sendSuccessEvent(getDevId(),CameraNotifyModel.ACTION.RECORD_RESULT,
                        CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(DoorBellCameraPanelModel.this));

            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isRecording = false;
                mHandler.sendEmptyMessage(2018);
                CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.RECORD_RESULT,
                        CameraNotifyModel.SUB_ACTION.START, "","", System.identityHashCode(DoorBellCameraPanelModel.this));

            }
        });
    }

    @Override
    public void stopVideoRecord(int type) {
        // On success the camera's data string goes to the UI as the 2020/0 message object.
        mTuyaSmartCamera.stopRecordLocalMp4(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isRecording = false;
                mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2020,
                        0, data));
                CameraEventSender.sendSuccessEvent(getDevId(),CameraNotifyModel.ACTION.RECORD_RESULT,
                        CameraNotifyModel.SUB_ACTION.STOP, System.identityHashCode(DoorBellCameraPanelModel.this));

            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isRecording = false;
                mHandler.sendMessage(MessageFactory.createMessageWithArg(2020,
                        1));
                CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.RECORD_RESULT,
                        CameraNotifyModel.SUB_ACTION.STOP, "","", System.identityHashCode(DoorBellCameraPanelModel.this));

            }
        });
    }

    @Override
    public String getDeviceName() {
        // Returns null when there is no device bean; getProductId works the same way.
        String name = null;
        if(mDeviceBean != null ){
            name = mDeviceBean.getName();
        }

        return name;
    }

    @Override
    public String getProductId() {
        String productId = null;
        if(mDeviceBean != null ){
            productId = mDeviceBean.getProductId();
        }

        return productId;
    }


    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        // The base class handles the event first, then this switch adds panel-specific messages.
        L.d(TAG, "CameraNotifyModel " + cameraNotifyModel.toString());
        super.onEventMainThread(cameraNotifyModel);

            switch (cameraNotifyModel.getAction()){
                // A session event is reported to the UI as a connect failure carrying the error
                // message.
                case SESSION:
                    mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2033,1,
                            cameraNotifyModel.getErrorMsg()));
                    break;
                case CONNECT:
                    connectEventDeal(cameraNotifyModel);
                    break;
                case PREVIEW:
                    previewEventDeal(cameraNotifyModel);
                    break;
                case WIRELESS_AWAKE:
                    parseWirelessAwake(cameraNotifyModel);
                    break;
                case WIFI_SIGNAL:
                    parseWifiSignal(cameraNotifyModel);
                    break;
                case SNAP_OPERATION:
                    snapShootEventDeal();
                    break;
                case RECORD_OPERATION:
                    recordEventDeal(cameraNotifyModel);
                    break;
                case TALK_OPERATION:
                    talkEvent(cameraNotifyModel);
                    break;
                case FIRMWARE_UPGRADE:
                    // Firmware events are forwarded only while isFont is true.
                    if(isFont) {
                        firmwareVersionDeal(cameraNotifyModel);
                    }
                    break;
                case CLOUD_VIDEO:
                    // Cloud video sends 2052 only for VIDEO_INFO, while any frame data event sends
                    // it unconditionally.
                    if(cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.VIDEO_INFO)
                        mHandler.sendEmptyMessage(2052);
                    break;
                case FRAME_DATA:
                    mHandler.sendEmptyMessage(2052);
                    break;
                case ELECTRIC:
                // Both electric actions share one refresh message.
                case ELECTRIC_MODE:
                    mHandler.sendEmptyMessage(2098);
                    break;
                default:
            }
        }

    /**
     * Starts talking and, when the stored call mode is 1 and sound is not muted, calls mute().
     * Because mute() toggles and muteValue is not 1 at that point, it requests 1: muteValue 0
     * leads to a request for 1.
     */
    private void talkEvent(CameraNotifyModel cameraNotifyModel) {
        switch (cameraNotifyModel.getSubAction()){
            case START:
                startTalkBack();
                if(callMode()==1&&!isMuting())
                mute();
                break;
            case STOP:
                stopTalkBack();
                break;
            default:
        }
    }

    private void recordEventDeal(CameraNotifyModel cameraNotifyModel) {
        switch (cameraNotifyModel.getSubAction()){
            case START:
                // The current time in milliseconds becomes the file name, so each recording gets a
                // distinct name.
                startVideoRecord(IPCCameraUtils.recordPath(getDevId()),String.valueOf(System.currentTimeMillis()));
                break;
            case STOP:
                stopVideoRecord(0);
                break;

            default:
        }
    }

    private void firmwareVersionDeal(CameraNotifyModel cameraNotifyModel) {
        switch (cameraNotifyModel.getSubAction()){
            case REQUEST_STATUS:

                L.d(TAG, "get a firmwareVersionDeal REQUEST_STATUS");
                // Forwards the event object with code 3010 through the base class's resultSuccess.
                resultSuccess(3010, cameraNotifyModel.getObj());
                break;

            default:
        }
    }


    private void snapShootEventDeal() {
        if(mTuyaSmartCamera != null){
            // The snapshot path is built per device; success sends 2017/0 and failure sends
            // 2017/1.
            String fileName = IPCCameraUtils.recordSnapshotPath(getDevId());
            mTuyaSmartCamera.snapshot(fileName,mContext,ICameraP2P.PLAYMODE.LIVE,new OperationDelegateCallBack() {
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

    private void parseWifiSignal(CameraNotifyModel cameraNotifyModel) {
        // Status 1 forwards the signal value as a string with code 2000, and status 2 forwards the
        // error with code 1999. Other statuses do nothing.
        switch (cameraNotifyModel.getStatus()){
            case 1:
                resultSuccess(2000,String.valueOf(cameraNotifyModel.getObj()));
                break;
            case 2:
                resultError(1999,cameraNotifyModel.getErrorCode(),cameraNotifyModel.getErrorMsg());
                break;

        }

    }

    private void previewEventDeal(CameraNotifyModel cameraNotifyModel) {
        switch (cameraNotifyModel.getSubAction()){
            case START:
                // Only START is handled. Status 1 reports success and then calls connectPlayback,
                // status 2 reports failure with the error message, and 0 or any other status does
                // nothing.
                switch (cameraNotifyModel.getStatus()){
                    case 0:

                        break;
                    case 1:
                        mHandler.sendMessage(MessageFactory.createMessageWithArg(2041,
                                0));
                        mTuyaSmartCamera.connectPlayback();
                        break;
                    case 2:
                        mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2041,
                                1, cameraNotifyModel.getErrorMsg()));
                        break;
                    default:
                }
                break;
        }
    }

    private void parseWirelessAwake(CameraNotifyModel cameraNotifyModel) {
        switch (cameraNotifyModel.getSubAction()){
            case SET_STATUS:
                // Only SET_STATUS is handled. Status 1 reports the MQTT camera's current value
                // with code 2050, and status 2 reports the error with code 2051.
                switch (cameraNotifyModel.getStatus()){
                    case 1:
                        resultSuccess(2050,mMQTTCamera.isWirelessAwakeValue());
                        break;
                    case 2:
                        resultError(2051,cameraNotifyModel.getErrorCode(),cameraNotifyModel.getErrorMsg());
                        break;

                }
                break;
        }
    }

    private void connectEventDeal(CameraNotifyModel cameraNotifyModel) {
        // Any CONNECT event clears the flag so a later connectIPC can try again, whatever the
        // status. Status 1 sends 2033/0, status 2 sends 2033/1 with the message, and 0 or 3 sends
        // nothing.
        isConnecting = false;
        switch (cameraNotifyModel.getStatus()) {
            case 0:
                break;
            case 1:
                mHandler.sendMessage(MessageFactory.createMessageWithArg(2033, 0));
                break;

            case 2:
                mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2033, 1,cameraNotifyModel.getErrorMsg()));
                break;
            case 3:
                break;
        }
    }


    @Override
    public boolean isConnect() {

        // Returns the camera's isConnecting state, not a separate connected flag.
        return mTuyaSmartCamera.isConnecting();
    }

    @Override
    public void onDestroy() {
        // The base class tears down first, then both business objects are released and the camera
        // is destroyed through the factory.
        super.onDestroy();
        if(mCameraBusiness!=null)
            mCameraBusiness.onDestroy();
        if (mHBusiness != null) {
            mHBusiness.onDestroy();
        }
        TuyaSmartCameraP2PFactory.onDestroyTuyaSmartCamera();
    }

    /**
     * The same test as isHDOn, taking the clarity as a parameter.
     */
    private boolean isHeigh(int clarity){
        return  clarity == 4;
    }

}
