// Stand-in for the Tuya TOCO camera SDK's camera (ITOCOCamera): written from its callers in this app. It talks to the
// simulated camera (CameraSimulator): a session opens only when the camera is online; pictures and videos are small
// placeholder files; the SD card's days and recordings are the simulated card's. Every result arrives later as an event.
package com.tuya.smart.camera.toco;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Surface;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.camera.ipccamerasdk.CameraSimulator;
import com.tuya.smart.camera.toco.bean.RecTimePiecesBean;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel.ACTION;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel.SUB_ACTION;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Imitates the SDK's TOCO camera on top of CameraSimulator: each result is sent as a success or
 * fail event through TuyaCloud.later, and every fail event carries the code "-1" and the text
 * "failed". Session-bound actions succeed only if the simulated camera was online at the last
 * connect. Unlike the SDK, setSurface, setTocoScale and both flag setters have empty bodies.
 * Snapshots are a fixed 16x9 gray JPEG, and a stopped recording is a 12-byte header file.
 */
class TOCOCamera implements ITOCOCamera {
    private final String devId;
    private boolean connected;
    private boolean live;
    private boolean talking;
    private boolean playback;
    private String recordFile;
    private final Map<String, List<String>> monthCache = new HashMap<>();
    private final Map<String, List<RecTimePiecesBean>> dayCache = new HashMap<>();

    TOCOCamera(String devId) {
        this.devId = devId;
    }

    private CameraSimulator camera() {
        return CameraSimulator.get(devId);
    }

    private void later(final ACTION action, final SUB_ACTION subAction, final boolean success, final Object obj) {
        TuyaCloud.later(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    CameraEventSender.sendSuccessEvent(devId, action, subAction, obj, 0);
                } else {
                    CameraEventSender.sendFailEvent(devId, action, subAction, "-1", "failed", 0);
                }
            }
        });
    }

    @Override
    public void connect() {
        connected = camera().isOnline();
        later(ACTION.CONNECT, SUB_ACTION.START, connected, null);
    }

    @Override
    public void disconnect() {
        disconnectOnlyP2P();
        later(ACTION.CONNECT, SUB_ACTION.OVER, true, null);
    }

    @Override
    public void disconnectOnlyP2P() {
        connected = false;
        live = false;
        talking = false;
        playback = false;
    }

    @Override
    public boolean isConnect() {
        return connected;
    }

    @Override
    public void setConnectState(boolean connected) {
        this.connected = connected;
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void startPlay() {
        live = connected;
        playback = false;
        later(ACTION.PREVIEW, SUB_ACTION.START, connected, null);
    }

    @Override
    public void stopPlay() {
        live = false;
        later(ACTION.PREVIEW, SUB_ACTION.STOP, true, null);
    }

    @Override
    public boolean isLive() {
        return live;
    }

    @Override
    public void startTalk() {
        talking = connected;
        later(ACTION.TALK, SUB_ACTION.START, connected, null);
    }

    @Override
    public void stopTalk() {
        talking = false;
        later(ACTION.TALK, SUB_ACTION.STOP, true, null);
    }

    @Override
    public boolean isTalking() {
        return talking;
    }

    @Override
    public void snapShot(String folder) {
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        boolean written = false;
        if (connected) {
            try (OutputStream out = open(file)) {
                Bitmap picture = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
                picture.eraseColor(Color.DKGRAY);
                written = picture.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } catch (IOException e) {
                written = false;
            }
        }
        later(ACTION.SNAP, SUB_ACTION.START, written, file.getAbsolutePath());
    }

    @Override
    public void startRecord(String filePath) {
        boolean started = connected && recordFile == null;
        if (started) {
            recordFile = filePath;
        }
        later(ACTION.RECORD, SUB_ACTION.START, started, filePath);
    }

    @Override
    public void stopRecord() {
        String path = recordFile;
        recordFile = null;
        boolean written = false;
        if (path != null) {
            try (OutputStream out = open(new File(path))) {
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
                written = true;
            } catch (IOException e) {
                written = false;
            }
        }
        later(ACTION.RECORD, SUB_ACTION.STOP, written, path);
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
    public void mute(int mute) {
        camera().setTocoConfig("mute", mute);
        later(ACTION.MUTE_SET, SUB_ACTION.NONE, true, mute);
    }

    @Override
    public int getMuteValue() {
        return camera().getTocoConfig("mute", 1);
    }

    /** A setting kept by the device (the intercom volume, 0-10). */
    @Override
    public int getConfig(int type) {
        return camera().getTocoConfig("config" + type, 5);
    }

    @Override
    public void setConfig(String value, int type) {
        camera().setTocoConfig("config" + type, Integer.parseInt(value));
        later(ACTION.TOCO_SET_DEVICE_VOLUME, SUB_ACTION.SET_STATUS, connected, value);
    }

    @Override
    public void setTocoScale(int rate, int faceId) {
    }

    /** Lists the recorded days of this month and the ones before (the card's months). */
    @Override
    public void getRecDateList() {
        Calendar month = Calendar.getInstance();
        for (int i = 0; i < 12; i++) {
            int year = month.get(Calendar.YEAR);
            int m = month.get(Calendar.MONTH) + 1;
            List<String> days = camera().recordedDays(year, m);
            if (!days.isEmpty()) {
                monthCache.put(String.valueOf(year) + m, days);
            }
            month.add(Calendar.MONTH, -1);
        }
        later(ACTION.PLAYBACK_DATA, SUB_ACTION.REQUEST_MONTH_DATE, connected, null);
    }

    @Override
    public void getRecDayList(String date) {
        int year = Integer.parseInt(date.substring(0, 4));
        int month = Integer.parseInt(date.substring(4, 6));
        int day = Integer.parseInt(date.substring(6, 8));
        JSONArray slices = camera().slices(year, month, day).getJSONArray("items");
        List<RecTimePiecesBean> pieces = new ArrayList<>();
        SimpleDateFormat start = new SimpleDateFormat("HHmmss", Locale.US);
        for (Object item : slices) {
            JSONObject slice = (JSONObject) item;
            int from = slice.getIntValue("startTime");
            pieces.add(new RecTimePiecesBean(start.format(new Date(from * 1000L)), slice.getIntValue("endTime") - from, 0));
        }
        dayCache.put(date, pieces);
        later(ACTION.PLAYBACK_DATA, SUB_ACTION.REQUEST_DAY_DATE, connected, date);
    }

    @Override
    public boolean checkRecDateCache(String date) {
        List<String> days = monthCache.get(date.substring(0, 4) + Integer.parseInt(date.substring(4, 6)));
        return days != null && days.contains(date.substring(6, 8));
    }

    @Override
    public Map<String, List<String>> getPlaybackDataMonthCache() {
        return monthCache;
    }

    @Override
    public Map<String, List<RecTimePiecesBean>> getPlaybackDataDayCache() {
        return dayCache;
    }

    @Override
    public void startPlayRec(String date, String time) {
        playback = connected;
        live = false;
        later(ACTION.PLAYBACK_DATA, SUB_ACTION.START, connected, time);
    }

    @Override
    public void stopPlayRec() {
        playback = false;
        later(ACTION.PLAYBACK_DATA, SUB_ACTION.STOP, true, null);
    }

    @Override
    public boolean isPlayback() {
        return playback;
    }

    @Override
    public void clearSdcardCacheData() {
        monthCache.clear();
        dayCache.clear();
    }

    @Override
    public void setExitFlag() {
    }

    @Override
    public void setNoneFlag() {
    }
}
