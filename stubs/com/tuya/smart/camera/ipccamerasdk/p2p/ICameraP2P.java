// Stand-in for the Tuya camera SDK's ICameraP2P (the P2P camera): written from its callers in this app.
package com.tuya.smart.camera.ipccamerasdk.p2p;

import android.content.Context;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;

/** One camera reached over P2P: session, live preview, sound, talk, local captures and the SD card's recordings. */
public interface ICameraP2P {

    enum PLAYMODE {LIVE, PLAYBACK}

    void createDevice(OperationDelegateCallBack callBack, int p2pType);

    void createDevice(OperationDelegateCallBack callBack, int p2pType, String devId, String p2pId, String initStr, String localId);

    void connect(OperationDelegateCallBack callBack);

    void connect(OperationDelegateCallBack callBack, String p2pId, String password, String localKey, String token, String pv);

    void connect(OperationDelegateCallBack callBack, String p2pId, String password, String localKey, String token);

    void connectPlayback();

    void registorOnP2PCameraListener(com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener listener);

    void removeOnP2PCameraListener();

    void disconnect(OperationDelegateCallBack callBack);

    boolean isConnecting();

    void generateCameraView(Object view);

    void destroyCameraView();

    void startPreview(OperationDelegateCallBack callBack);

    void stopPreview(OperationDelegateCallBack callBack);

    /** 1 muted, 0 sound on. */
    int getMute(PLAYMODE mode);

    void setMute(PLAYMODE mode, int mute, OperationDelegateCallBack callBack);

    void getVideoClarity(OperationDelegateCallBack callBack);

    void setVideoClarity(int clarity, OperationDelegateCallBack callBack);

    void startAudioTalk(OperationDelegateCallBack callBack);

    void stopAudioTalk(OperationDelegateCallBack callBack);

    boolean isTalking();

    void snapshot(String path, Context context, PLAYMODE mode, OperationDelegateCallBack callBack);

    void startRecordLocalMp4(String path, String fileName, Context context, OperationDelegateCallBack callBack);

    void stopRecordLocalMp4(OperationDelegateCallBack callBack);

    boolean isRecording();

    void queryRecordDaysByMonth(int year, int month, OperationDelegateCallBack callBack);

    void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack callBack);

    /** The key of the last month asked for: year and month, unpadded ("20261"). */
    String getMonthKey();

    /** The key of the last day asked for: yyyyMMdd. */
    String getDayKey();

    void startPlayBack(int startTime, int endTime, int playTime, OperationDelegateCallBack callBack, OperationDelegateCallBack finishCallBack);

    void pausePlayBack(OperationDelegateCallBack callBack);

    void resumePlayBack(OperationDelegateCallBack callBack);

    void stopPlayBack(OperationDelegateCallBack callBack);

    void destroyP2P();
}
