// Stand-in for the Tuya camera SDK's P2P camera (ICameraP2P): written from its callers in this app. It talks to the
// simulated camera (CameraSimulator): a session opens only when the camera is online; captures are written as small
// placeholder files where the app names them. Every answer arrives later on the main looper.
package com.tuya.smart.camera.ipccamerasdk.p2p;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.CameraSimulator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Imitates the SDK's P2P camera on top of CameraSimulator: connect and connectPlayback only read
 * the simulator's online flag, and session-bound calls succeed only while the last connect found
 * the camera online. Each callback is posted to the main looper with 0 as its first argument and
 * an id from a counter kept per object. Unlike the SDK, no video, audio or session events flow
 * here: the listener and camera view methods have empty bodies. Snapshots are a fixed 16x9 gray
 * JPEG, and a stopped recording leaves a 12-byte file header rather than captured footage.
 */
public class CameraP2P implements ICameraP2P {

    /** Error code of a camera that does not answer (offline). */
    public static final int ERROR_OFFLINE = -3;
    /** Error code of an operation that needs a session first. */
    public static final int ERROR_NO_SESSION = -10001;

    private String devId;
    private boolean created;
    private boolean connected;
    private boolean previewing;
    private boolean talking;
    private int liveMute = 1;
    private int playbackMute = 1;
    private int clarity = 4;
    private String recordFile;
    private String monthKey = "";
    private String dayKey = "";
    private int requestId;

    public CameraP2P(String devId) {
        this.devId = devId;
    }

    /** A camera whose device is named by createDevice. */
    public CameraP2P() {
    }

    private CameraSimulator camera() {
        return CameraSimulator.get(devId);
    }

    private void later(final OperationDelegateCallBack callBack, final boolean success, final String data, final int errCode) {
        final int id = ++requestId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callBack == null) {
                    return;
                }
                if (success) {
                    callBack.onSuccess(0, id, data);
                } else {
                    callBack.onFailure(0, id, errCode);
                }
            }
        });
    }

    private void needSession(OperationDelegateCallBack callBack, String data) {
        later(callBack, connected, data, ERROR_NO_SESSION);
    }

    @Override
    public void createDevice(OperationDelegateCallBack callBack, int p2pType) {
        created = true;
        later(callBack, true, null, 0);
    }

    @Override
    public void createDevice(OperationDelegateCallBack callBack, int p2pType, String devId, String p2pId, String initStr, String localId) {
        this.devId = devId;
        // Only a null p2pId makes this fail here; initStr and localId are ignored.
        created = p2pId != null;
        later(callBack, created, null, ERROR_OFFLINE);
    }

    @Override
    public void connect(OperationDelegateCallBack callBack) {
        connected = camera().isOnline();
        later(callBack, connected, null, ERROR_OFFLINE);
    }

    /**
     * The P2P credentials are ignored; only the simulator's online flag decides the result.
     */
    @Override
    public void connect(OperationDelegateCallBack callBack, String p2pId, String password, String localKey, String token, String pv) {
        connect(callBack);
    }

    @Override
    public void connect(OperationDelegateCallBack callBack, String p2pId, String password, String localKey, String token) {
        connect(callBack);
    }

    @Override
    public void registorOnP2PCameraListener(com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener listener) {
    }

    @Override
    public void removeOnP2PCameraListener() {
    }

    @Override
    public void connectPlayback() {
        connected = camera().isOnline();
    }

    @Override
    public void disconnect(OperationDelegateCallBack callBack) {
        connected = false;
        previewing = false;
        talking = false;
        later(callBack, true, null, 0);
    }

    @Override
    public boolean isConnecting() {
        return connected;
    }

    @Override
    public void generateCameraView(Object view) {
    }

    @Override
    public void destroyCameraView() {
    }

    @Override
    public void startPreview(OperationDelegateCallBack callBack) {
        previewing = connected;
        needSession(callBack, null);
    }

    @Override
    public void stopPreview(OperationDelegateCallBack callBack) {
        previewing = false;
        later(callBack, true, null, 0);
    }

    public boolean isPreviewing() {
        return previewing;
    }

    @Override
    public int getMute(PLAYMODE mode) {
        // no mode: the live sound
        return mode == PLAYMODE.PLAYBACK ? playbackMute : liveMute;
    }

    @Override
    public void setMute(PLAYMODE mode, int mute, OperationDelegateCallBack callBack) {
        if (mode == PLAYMODE.PLAYBACK) {
            playbackMute = mute;
        } else {
            liveMute = mute;
        }
        later(callBack, true, String.valueOf(mute), 0);
    }

    @Override
    public void getVideoClarity(OperationDelegateCallBack callBack) {
        needSession(callBack, String.valueOf(clarity));
    }

    @Override
    public void setVideoClarity(int clarity, OperationDelegateCallBack callBack) {
        if (connected) {
            this.clarity = clarity;
        }
        needSession(callBack, String.valueOf(clarity));
    }

    @Override
    public void startAudioTalk(OperationDelegateCallBack callBack) {
        talking = connected;
        needSession(callBack, null);
    }

    @Override
    public void stopAudioTalk(OperationDelegateCallBack callBack) {
        talking = false;
        later(callBack, true, null, 0);
    }

    @Override
    public boolean isTalking() {
        return talking;
    }

    /** Writes the current picture (a placeholder image) into the folder as a new .jpg file. */
    @Override
    public void snapshot(String path, Context context, PLAYMODE mode, OperationDelegateCallBack callBack) {
        if (!connected) {
            needSession(callBack, null);
            return;
        }
        // The mode and context arguments are ignored; the picture is never taken from any video.
        File file = new File(path, System.currentTimeMillis() + ".jpg");
        boolean written = false;
        try (OutputStream out = open(file)) {
            Bitmap picture = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.DKGRAY);
            written = picture.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            written = false;
        }
        later(callBack, written, file.getAbsolutePath(), -1);
    }

    @Override
    public void startRecordLocalMp4(String path, String fileName, Context context, OperationDelegateCallBack callBack) {
        if (!connected || recordFile != null) {
            later(callBack, false, null, connected ? -1 : ERROR_NO_SESSION);
            return;
        }
        recordFile = new File(path, fileName + ".mp4").getAbsolutePath();
        later(callBack, true, recordFile, 0);
    }

    /** Ends the recording: a small .mp4 file is left where the recording was asked for. */
    @Override
    public void stopRecordLocalMp4(OperationDelegateCallBack callBack) {
        if (recordFile == null) {
            later(callBack, false, null, -1);
            return;
        }
        File file = new File(recordFile);
        recordFile = null;
        boolean written;
        try (OutputStream out = open(file)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
            written = true;
        } catch (IOException e) {
            written = false;
        }
        later(callBack, written, file.getAbsolutePath(), -1);
    }

    private static OutputStream open(File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        return new FileOutputStream(file);
    }

    @Override
    public boolean isRecording() {
        return recordFile != null;
    }

    @Override
    public void queryRecordDaysByMonth(int year, int month, OperationDelegateCallBack callBack) {
        monthKey = String.valueOf(year) + month;
        com.alibaba.fastjson.JSONObject days = new com.alibaba.fastjson.JSONObject();
        days.put("dataDays", camera().recordedDays(year, month));
        needSession(callBack, days.toJSONString());
    }

    @Override
    public void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack callBack) {
        dayKey = String.format("%04d%02d%02d", year, month, day);
        needSession(callBack, camera().slices(year, month, day).toJSONString());
    }

    @Override
    public String getMonthKey() {
        return monthKey;
    }

    @Override
    public String getDayKey() {
        return dayKey;
    }

    @Override
    public void startPlayBack(int startTime, int endTime, int playTime, OperationDelegateCallBack callBack, OperationDelegateCallBack finishCallBack) {
        // startTime, endTime and finishCallBack are ignored; nothing is played and the finish
        // callback is never called.
        needSession(callBack, String.valueOf(playTime));
    }

    @Override
    public void pausePlayBack(OperationDelegateCallBack callBack) {
        needSession(callBack, null);
    }

    @Override
    public void resumePlayBack(OperationDelegateCallBack callBack) {
        needSession(callBack, null);
    }

    @Override
    public void stopPlayBack(OperationDelegateCallBack callBack) {
        later(callBack, true, null, 0);
    }

    @Override
    public void destroyP2P() {
        connected = false;
    }
}
