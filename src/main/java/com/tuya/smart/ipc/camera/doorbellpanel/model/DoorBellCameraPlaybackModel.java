/*
 * Drives SD-card playback for a doorbell camera through the inherited camera object and reports
 * each outcome to the handler as a numeric message. Replies to month and day record queries are
 * parsed from JSON and cached under keys read from the camera at parse time. Callers read the
 * caches after the matching message arrives. Mute state is held locally and refreshed from the
 * camera or the mute callback. Playback is stopped only in onDestroy, after the camera view is
 * destroyed.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.bean.RecordInfoBean;
import com.tuya.smart.camera.base.model.BaseCameraModel;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.MonthDays;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.cmera.uiview.bean.TimePieceBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MessageFactory;

public class DoorBellCameraPlaybackModel extends BaseCameraModel implements IDoorBellCameraPlaybackModel {


    private static final String TAG = "DoorBellCameraPlaybackModel";
    /**
     * The day cache maps a day key to its time pieces, stored in reverse of the reply's order. The
     * month cache maps a month key to the day strings that have records.
     */
    protected Map<String, List<TimePieceBean>> mBackDataDayCache = new HashMap<>();
    protected Map<String, List<String>> mBackDataMonthCache = new HashMap<>();

    /**
     * 1 means muted, as isMuting shows; mute() requests the opposite value.
     */
    private int muteValue;

    private static final int MONTH_IN_YEAR = 12;


    public DoorBellCameraPlaybackModel(Context context, SafeHandler handler, String mDevId) {
        super(context, mDevId, handler);
    }

    @Override
    public void generateCameraView(Object view) {
        mTuyaSmartCamera.generateCameraView(view);
    }

    @Override
    public String getDeviceName() {
        if (mDeviceBean != null) {
            return mDeviceBean.getName();
        }
        return "";
    }

    @Override
    public String getProductId() {
        return mDeviceBean.getProductId();
    }

    @Override
    public int getSdkProvider() {
        return super.getSdkProvider();
    }

    @Override
    public void mute() {
        // A muteValue of 1 requests 0, and any other value requests 1. Success sends 2024 with arg
        // 0 and the new value. Failure sends 2024 with arg 1 and leaves muteValue unchanged.
        int finalMuteValue = muteValue == 1 ? 0 : 1;
        mTuyaSmartCamera.setMute(ICameraP2P.PLAYMODE.PLAYBACK, finalMuteValue, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // data must be a decimal integer string, otherwise parseInt throws
                // NumberFormatException.
                DoorBellCameraPlaybackModel.this.muteValue = Integer.parseInt(data);
                mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2024, 0, muteValue));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageFactory.createMessageWithArg(2024, 1));
            }
        });

    }

    @Override
    public void stopPlayback() {
        // Playback is stopped in onDestroy()
    }


    @Override
    public void getMuteValue() {
        muteValue = mTuyaSmartCamera.getMute(ICameraP2P.PLAYMODE.PLAYBACK);
        // Uses the same 2024 success message as mute(), so the UI handles both through one code.
        mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2024, 0, muteValue));
    }


    @Override
    public void getDataDaysMap(int year, int month) {
        // A failed query is ignored: the month cache is updated and 2035 sent only on success.
        mTuyaSmartCamera.queryRecordDaysByMonth(year, month, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                parsePlaybackMonthData(data);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {

            }
        });
    }

    @Override
    public Map<String, List<String>> getDataDaysMapCache() {
        return mBackDataMonthCache;
    }

    @Override
    public void startPlayback(TimePieceBean bean) {
        // The first callback reports the start: 2025 with data on success, or error 2039. The
        // second callback's success sends 2040, the same message onDestroy sends after stopping.
        mTuyaSmartCamera.startPlayBack(bean.getStartTime(), bean.getEndTime(), bean.getPlayTime(),
                new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        mHandler.sendMessage(MessageFactory.createMessageWithObj(2025, data));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        resultError(2039, "", "play error");
                    }
                },
                new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        mHandler.sendEmptyMessage(2040);
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {

                    }
                });
    }

    @Override
    public String getDayKey() {
        return mTuyaSmartCamera.getDayKey();
    }

    @Override
    public void resumePlayback() {
        mTuyaSmartCamera.resumePlayBack(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendMessage(MessageFactory.createMessageWithObj(2025, data));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                resultError(2039, "", "play error");
            }
        });
    }

    @Override
    public void pausePlayback() {
        mTuyaSmartCamera.pausePlayBack(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendEmptyMessage(2026);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {

            }
        });
    }


    @Override
    public void backDataInquiryByDay(int year, int month, int day) {
        mTuyaSmartCamera.queryRecordTimeSliceByDay(year, month, day, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                parsePlaybackData(data);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                resultError(2046, "", "play error");
            }
        });
    }


    @Override
    public int stateSDCard() {
        // Returns the card status only when it is an Integer. With no MQTT camera, no SD-card
        // status support, or a missing or non-Integer value, it returns 5.
        if (mMQTTCamera != null && mMQTTCamera.isSupportSDcardStatus()) {
            Object sdcardStatus = mMQTTCamera.getSDCardStatusValue();
            if (sdcardStatus != null && sdcardStatus instanceof Integer) {
                return (int) sdcardStatus;
            }
        }
        return 5;
    }

    @Override
    public void formatSDCard() {
        if (mMQTTCamera != null) {
            mMQTTCamera.formatSdcard();
        }
    }

    private void parsePlaybackData(Object data) {
        // A count of 0 sends 2046, the same code as a failed day query. A non-zero count with
        // empty or null items still sends 2045 without touching the cache, so the day lookup may
        // return null or an older list.
        RecordInfoBean recordInfoBean = JSONObject.parseObject(data.toString(), RecordInfoBean.class);
        if (recordInfoBean.getCount() != 0) {
            List<TimePieceBean> items = recordInfoBean.getItems();
            if (items != null && items.size() != 0) {
                // Reverses the parsed list in place before caching it.
                Collections.reverse(items);
                mBackDataDayCache.put(mTuyaSmartCamera.getDayKey(), items);
            }

            mHandler.sendEmptyMessage(2045);
        } else {
            mHandler.sendEmptyMessage(2046);
        }
    }

    private void parsePlaybackMonthData(String data) {
        MonthDays monthDays = JSONObject.parseObject(data, MonthDays.class);
        // The key comes from the camera when the reply arrives, not from the year and month that
        // were queried.
        mBackDataMonthCache.put(mTuyaSmartCamera.getMonthKey(), monthDays.getDataDays());
        mHandler.sendEmptyMessage(2035);
    }

    @Override
    public List<TimePieceBean> getPlaybackDataDayCache(String key) {
        // Returns null for any key never cached.
        return mBackDataDayCache.get(key);
    }

    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        L.d(TAG, "CameraNotifyModel " + notifyModel.toString());
        // Base handling runs first, then only FRAME_DATA adds message 2052.
        super.onEventMainThread(notifyModel);
        switch (notifyModel.getAction()) {
            case FRAME_DATA:
                mHandler.sendEmptyMessage(2052);
                break;
        }

    }

    @Override
    public boolean isMuting() {
        return muteValue == 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is destroyed before stopping. A successful stop sends 2040, and a failed stop
        // sends nothing.
        mTuyaSmartCamera.destroyCameraView();
        mTuyaSmartCamera.stopPlayBack(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendEmptyMessage(2040);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {

            }
        });
    }
}
