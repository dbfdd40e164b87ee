// Stand-in for the Tuya TOCO camera SDK's ITOCOCamera: written from its callers in this app. Results arrive as camera
// events on the SDK event bus (CONNECT, PREVIEW, TALK, SNAP, RECORD, MUTE_SET, PLAYBACK_DATA, TOCO_CONFIG...).
package com.tuya.smart.camera.toco;

import android.view.Surface;

import com.tuya.smart.camera.toco.bean.RecTimePiecesBean;

import java.util.List;
import java.util.Map;

public interface ITOCOCamera {
    void connect();

    void disconnect();

    void disconnectOnlyP2P();

    boolean isConnect();

    void setConnectState(boolean connected);

    void setSurface(Surface surface);

    void startPlay();

    void stopPlay();

    boolean isLive();

    void startTalk();

    void stopTalk();

    boolean isTalking();

    /** Writes a picture into the folder. */
    void snapShot(String folder);

    void startRecord(String filePath);

    void stopRecord();

    boolean isRecording();

    /** 1 muted, 0 sound on. */
    void mute(int mute);

    int getMuteValue();

    int getConfig(int type);

    void setConfig(String value, int type);

    void setTocoScale(int rate, int faceId);

    void getRecDateList();

    void getRecDayList(String date);

    /** Whether the day (yyyyMMdd) has recordings, as far as the month lists say. */
    boolean checkRecDateCache(String date);

    /** Year and month unpadded ("202612") to the recorded days ("03"). */
    Map<String, List<String>> getPlaybackDataMonthCache();

    /** Day (yyyyMMdd) to its recordings. */
    Map<String, List<RecTimePiecesBean>> getPlaybackDataDayCache();

    void startPlayRec(String date, String time);

    void stopPlayRec();

    boolean isPlayback();

    void clearSdcardCacheData();

    void setExitFlag();

    void setNoneFlag();
}
