/*
 * Drives a doorbell camera call screen. It builds a panel model that posts its results back to
 * mHandler, and each handled result moves a chain forward: camera info request, device creation,
 * connection, then playback, with the view updated at each step. The first successful speak result
 * marks the call as accepted, sends an MQTT 308 "accept" event and starts a heartbeat event every
 * 10 seconds on a separate handler until hang-up. Host lifecycle calls (onResume, onPause,
 * finishDoorBellCall, onDestroy) restart, pause and tear down stream, talk, doorbell media and
 * heartbeat.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.presenter;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.ipccamerasdk.utils.MqttServiceUtils;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.cmera.uiview.view.ToastUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.doorbellpanel.R;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.Mqtt308ParamsBean;
import com.tuya.smart.ipc.camera.doorbellpanel.model.DoorBellDirectCameraPanelModel;
import com.tuya.smart.ipc.camera.doorbellpanel.model.IDoorBellDirectCameraPanelModel;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellDirectCameraView;

import unnamed.MediaHelper;
import unnamed.MediaType;

public class DoorBellDirectCameraPresenter extends BasePresenter {
    private Context mContext;
    private String devId;
    /**
     * Set to true by the first successful speak result and cleared only by finishDoorBellCall; it
     * decides whether a new connection also starts talking, whether hang-up sends "stop", and what
     * showCameraPlayView is passed.
     */
    private boolean isAccept;
    public boolean isAccept() {
        return isAccept;
    }

    private IDoorBellDirectCameraPanelModel mModel;
    private IDoorBellDirectCameraView mView;
    /**
     * Kept apart from mHandler so hangOff can cancel the heartbeat without dropping pending model
     * results; the no-argument Handler binds to the constructing thread's looper.
     */
    private Handler beatHandler = new Handler();

    public DoorBellDirectCameraPresenter(Context context, String devId, IDoorBellDirectCameraView iDoorBellDirectCameraView) {
        super(context);
        this.mContext = context;
        this.devId = devId;
        this.mView = iDoorBellDirectCameraView;
        // The model reports every asynchronous result to mHandler, which handleMessage below
        // dispatches.
        mModel = new DoorBellDirectCameraPanelModel(context, devId, mHandler);
        initMedia();
    }

    private void initMedia() {
        MediaHelper.startMedia(mContext, true, true, MediaType.DOORBELL);
    }

    public void stopMedia() {
        MediaHelper.stopMedia(mContext);
    }

    public int getSdkProvider() {
        return  mModel.getSdkProvider();
    }

    public void generateMonitor(Object surfaceView) {
        mModel.generateMonitor(surfaceView);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each code is a result posted by the model, and arg1 == 0 means success in the handlers
        // that read it; unlisted codes still reach the base class.
        switch (msg.what) {
            case 2053:
                handleGetCameraInfo(msg);
                break;
            case 2099:
                handleCreateDevice(msg);
                break;
            case 2033:
                handleConnect(msg);
                break;
            case 3001:
                handlePlayMonitor(msg);
                break;
            case 2024:
                handleMute(msg);
                break;
            case 2022:
                handleSpeak(true);
                break;
            case 2021:
                handleSpeak(false);
                break;
        }
        return super.handleMessage(msg);
    }


    /**
     * Does nothing while the model reports offline; an existing connection goes straight to
     * playback, otherwise the whole chain restarts from camera info.
     */
    public void doRetry() {
        if (!mModel.inOnline()) {
            return;
        }

        if (mModel.isConnect()) {
            mView.showCameraInfoConnect(mContext.getString(R.string.ipc_status_stream));
            mModel.startPlay();
        } else {
            requestCameraInfo();
        }
    }

    private void requestCameraInfo() {
        L.d("TuyaCameraPlayer", "requestCameraInfo --------------");
        mView.showCameraInfoConnect(mContext.getString(R.string.ipc_errmsg_stream_connect));
        mModel.requestCameraInfo();
    }

    /**
     * First link of the chain: success creates the device, whose result comes back as the code
     * routed to handleCreateDevice.
     */
    private void handleGetCameraInfo(Message msg) {
        if (msg.arg1 == 0) {
            mModel.createDevice();
        } else {
            mView.showCameraInfoFailed();
        }
    }

    /**
     * Connects once the device has been created, otherwise reports the failure.
     *
     * @param msg
     */
    private void handleCreateDevice(Message msg) {
        if (mModel != null) {
            if(msg.arg1 == 0){
                mModel.connect();
            } else{
                mView.showCameraInfoFailed();
            }
        }
    }

    /**
     * Success counts only if the model also reports a connection, and a nonzero arg1 leaves the
     * view untouched. If the call was already accepted, for example when onResume reconnects,
     * talking restarts along with playback.
     */
    private void handleConnect(Message msg) {
        if (msg.arg1 == 0) {
            if (mModel.isConnect()) {
                L.d("TuyaCameraPlayer", "p2p requestCameraInfo success");
                mView.showCameraInfoConnect(mContext.getString(R.string.ipc_status_stream));
                mModel.startPlay();
                if (isAccept) {
                    startTalk();
                }
            } else {
                L.d("TuyaCameraPlayer", "p2p requestCameraInfo failure");
                mView.showCameraInfoFailed();
            }
        }

    }

    private void handlePlayMonitor(Message msg) {
        if (msg.arg1 == 0) {
            mView.showCameraPlayView(isAccept);
        } else {
            mView.showCameraInfoFailed();
        }
    }

    /**
     * Only the first success sends "accept" and starts the heartbeat, because isAccept is set
     * afterwards; later successes just call startMute again. The view gets the outcome either way.
     */
    private void handleSpeak(boolean accpet) {
        if(accpet){
            if(!isAccept){
                setMqtt308("accept");
                sendHeartBeat();
            }
            mModel.startMute();
            isAccept = true;
        }else{
            ToastUtil.showToast(mContext, R.string.ipc_video_call_intercom_failed);
        }
        mView.showSpeakView(accpet);
    }

    private void handleMute(Message msg) {
        if (msg.arg1 == 0) {
            int flag = (Integer) msg.obj;
        }
        mView.showSpeakerOpera(msg.arg1 == 0 ? true : false);
    }

    public void startTalk() {
        // Without record permission it asks for it with request code 11, and the model's talk is
        // not started in this call.
        if (PermissionChecker.hasRecordPermission()) {
            mModel.startTalk();
        } else {
            PermissionChecker.requestPermission(mContext, Manifest.permission.RECORD_AUDIO,
                    11, R.string.pps_open_recording);
        }
    }

    public void startMute() {
        mModel.startMute();
    }

    private void sendHeartBeat(){
        // Sends one heartbeat at once, then re-posts the same runnable every 10000 ms until
        // hangOff or onDestroy clears beatHandler.
        beatHandler.post(new Runnable() {
            @Override
            public void run() {
                setMqtt308("heartbeat");
                beatHandler.postDelayed(this, 10000);
            }
        });
    }
    
    public void hangOff() {
        // "stop" is sent only while the home SDK still holds the device; the heartbeat is
        // cancelled either way.
        if(TuyaHomeSdk.getDataInstance().getDeviceBean(devId) != null){
            setMqtt308("stop");
        }
        beatHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds {type: "ac_doorbell", data: {devId, event: action}} with fastjson and sends it for
     * devId; for example action "heartbeat" yields event "heartbeat".
     */
    private void setMqtt308(String action){
        Mqtt308ParamsBean mqtt308ParamsBean = new Mqtt308ParamsBean();
        mqtt308ParamsBean.setType("ac_doorbell");
        Mqtt308ParamsBean.EventBean eventBean = new Mqtt308ParamsBean.EventBean();
        eventBean.setDevId(devId);
        eventBean.setEvent(action);
        mqtt308ParamsBean.setData(eventBean);
        String mqttParamsStr = JSON.toJSONString(mqtt308ParamsBean);
        MqttServiceUtils.sendMQTT308Message(devId, mqttParamsStr);
    }

    public void onResume() {
        mModel.onResume();
        doRetry();
    }


    /**
     * Stops talk, then mute, then playback, skipping talk and playback when the model says they
     * are inactive; the connection is left open here, so onResume's doRetry can go straight to
     * playback.
     */
    public void onPause() {
        if (mModel.isTalking()) {
            mModel.stopTalk();
        }
        mModel.stopMute();

        if (mModel.isPlaying()) {
            mModel.stopPlay();
        }
        mModel.onPause();
    }

    /**
     * Hangs up only an accepted call, then stops media and disconnects and destroys the model;
     * isAccept is reset last so a later connection does not start talking.
     */
    public void finishDoorBellCall(){
        if(isAccept){
            hangOff();
        }
        stopMedia();
        mModel.disconnect();
        mModel.onDestroy();
        isAccept = false;
    }

    @Override
    public void onDestroy() {
        // Clears both handlers so no pending model result or heartbeat runs after destruction;
        // unlike finishDoorBellCall, this does not disconnect the model.
        stopMedia();
        mHandler.removeCallbacksAndMessages(null);
        if(beatHandler != null){
            beatHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
