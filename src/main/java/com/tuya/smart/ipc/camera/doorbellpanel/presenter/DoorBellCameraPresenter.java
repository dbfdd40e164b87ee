/*
 * Drives the doorbell camera live-view panel through a chain of handler messages from
 * DoorBellCameraPanelModel: wake, connect, play, then query stream details. onResume checks the
 * device. One fixed product id connects straight away, and other online devices go through
 * enableWirelessWake, which picks a path from the SDK provider value, 1 or 2. A successful connect
 * (2033, arg1 0) starts playback and a version check. Successful playback (2041) fetches clarity,
 * mute state and wifi signal. Delayed messages drive the toolbar auto-hide, the one-second
 * recording timer and the 15-second wake-up timeout. onPause tears down in a fixed order: mute,
 * stop talk, stop recording, stop the stream, then disconnect unless keepConnect is set.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.utils.Constants;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.ipc.camera.doorbellpanel.R;
import com.tuya.smart.ipc.camera.doorbellpanel.model.DoorBellCameraPanelModel;
import com.tuya.smart.ipc.camera.doorbellpanel.model.IDoorBellCameraPanelModel;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellCameraView;

import unnamed.ToastUtils;

public class DoorBellCameraPresenter<T> extends BasePresenter {
    private static final String TAG = "DoorBellCameraPresenter";
    private static final int MESSAGE_DELAY_LONG = 3 * 1000;
    private Context mContext;
    private IDoorBellCameraView mView;
    private IDoorBellCameraPanelModel mModel;
    public static final String EXTRA_CAMERA_NAME = "extra_camera_name";
    private static final int MESSAGE_DELAY_SHORT = 1000;
    private static final int MSG_HIDE_SCREEN_OPERATE = 9012;

    private static final int MSG_WAITING_WAKE_UP = 9018;
    /**
     * If no wake result (2050 or 2051) removes MSG_WAITING_WAKE_UP within 15000 ms, it fires and
     * the wake screen is shown.
     */
    private static final int WAITING_WAKE_UP_DELAY_TIME = 15 * 1000;

    private static final int MSG_REQUEST_WIFI_SIGNAL = 9015;
    /**
     * Set to true when the wake-up timeout fires.
     */
    boolean wakeUpFail = false;

    /**
     * These bands apply to the raw value. For example, 25 picks camera_electric_2, 55 picks
     * camera_electric_1 and 85 picks camera_electric_3.
     */
    private static final int BATTERY_PERCENT_LOW = 40;
    private static final int BATTERY_PERCENT_MEDIUM = 70;

    /**
     * 是否是全屏状态
     */
    private boolean mIsAllScreen = false;

    /**
     * Devices with this product id skip the wake-up step in checkDeviceOnline.
     */
    private static final String PID = "6XYuEoTdn7599A4x";
    /**
     * Taken from the constructor. After preview succeeds it selects unmuting instead of querying
     * the current mute value.
     */
    private boolean mDoorbellWakeUp = false;

    public static final int REQUEST_CAMERA_SETTING = 909;
    public static final int REQUEST_CAMERA_PLAYBACK = 910;

    /**
     * 是否返回的时候继续连接视频
     */
    private boolean keepConnect;

    public void setKeepConnect(boolean keepConnect) {
        this.keepConnect = keepConnect;
    }


    /**
     * 停止录制 模式1
     */
    public static final int STOP_RECORD_MODE1 = 1;

    /**
     * 停止录制 模式0
     */
    public static final int STOP_RECORD_MODE0 = 0;

    public DoorBellCameraPresenter(Context context, String id, boolean isWakeUp, IDoorBellCameraView view) {
        super(context);
        mContext = context;
        mView = view;
        mDoorbellWakeUp = isWakeUp;
        mModel = new DoorBellCameraPanelModel(context, mHandler, id);
    }

    /**
     * 处理apk和device版本校验
     */
    public void checkCameraVersion() {
        // A shared device that is offline skips the version check.
        if (mModel.isShare() && !mModel.inOnline()) {
            return;
        }
        mModel.checkCameraVersion();
    }


    public void checkDeviceOnline() {
        L.d("TuyaCameraPlayer", "checkdeviceonline");
        // Calling equals on the constant keeps a null product id from throwing.
        if (PID.equals(getProductId())) {
            /**
             * 此产品直接连接，无需唤醒
             */
            connect();
        } else {
            /**
             *  其他设备
             */
            if (mModel.inOnline()) {
                // 当前设备在线
                enableWirelessWake();
            } else {
                mView.noDeviceOnline();
                removeMessage();
            }
        }
    }

    public int getSdkProvider() {
        return mModel.getSdkProvider();
    }

    public boolean checkCameraInit() {
        return mModel.isInitCamera();
    }

    public void displayElectricView() {
        if (mModel.isSupportElectric()) {
            // The model value is truncated to int. The text uses the value returned by
            // Constants.displayElectircValue, while the icon choice below uses the raw value.
            int electric = (int) mModel.getElectricValue();
            int res = Constants.displayElectircValue(electric);
            // In electric mode 1 the icon is always camera_electric_0. A value of 0 shows the
            // charging text, and any other value shows the percentage.
            if (getElectricMode() == 1) {
                int resId = R.drawable.camera_electric_0;
                if (electric == 0) {
                    mView.showElectricView(R.string.ipc_electric_power_charging, "", resId);
                } else {
                    int percent_res = R.string.ipc_electric_percentage;
                    String percent = res + "%";
                    mView.showElectricView(percent_res, percent, resId);
                }
            } else {
                String percent = res + "%";
                if (electric == 0) {
                    int percent_res = R.drawable.camera_electric_0;
                    mView.showElectricView(R.string.ipc_electric_power_charging, "", percent_res);
                } else if (electric > 0 && electric < BATTERY_PERCENT_LOW) {
                    int percent_res = R.drawable.camera_electric_2;
                    mView.showElectricView(R.string.ipc_electric_percentage, percent, percent_res);
                } else if (electric < BATTERY_PERCENT_MEDIUM && electric >= BATTERY_PERCENT_LOW) {
                    int percent_res = R.drawable.camera_electric_1;
                    mView.showElectricView(R.string.ipc_electric_percentage, percent, percent_res);
                } else {
                    int percent_res = R.drawable.camera_electric_3;
                    mView.showElectricView(R.string.ipc_electric_percentage, percent, percent_res);
                }
            }
        } else {
            mView.hideElectricView();
        }
    }


    public void doRetry() {
        // When a connection still exists, only playback is restarted. Otherwise the full wake or
        // connect path runs again.
        if (mModel.isConnect()) {
            // 显示loading
            mView.startVideoLoading(0, mContext.getResources().getString(R.string.ipc_status_stream));
            mModel.playMonitor();
        } else {
            enableWirelessWake();
        }
    }


    private void enableWirelessWake() {
        // Provider 2 enables the wireless wake and connects at once without waiting. Provider
        // values other than 1 and 2 do nothing here.
        if (2 == mModel.getsdkProvider()) {
            if (isSupportWirelessWake() && !mModel.isConnect()) {
                mModel.enableWirelessWake();
                connect();
            } else if (mModel.isConnect()) {
                mView.startVideoLoading(0, mContext.getResources().getString(R.string.ipc_status_stream));
                mModel.playMonitor();
            } else {
                connect();
            }

        } else if (1 == mModel.getsdkProvider()) {
            // Provider 1 sends a wake request and waits for message 2050 or 2051. If neither
            // arrives, MSG_WAITING_WAKE_UP times out after 15 seconds.
            if (isSupportWirelessWake() && !isWirelessWake() && !mModel.isConnect()) {
                mView.startVideoLoading(0, mContext.getResources().getString(R.string.ipc_status_awake));
                mModel.enableWirelessWake();
                mHandler.sendEmptyMessageDelayed(MSG_WAITING_WAKE_UP, WAITING_WAKE_UP_DELAY_TIME);
            } else if (mModel.isConnect()) {
                mView.startVideoLoading(0, mContext.getResources().getString(R.string.ipc_status_stream));
                mModel.playMonitor();
            } else {
                connect();
            }
        }
    }

    private boolean isWirelessWake() {
        return mModel.isWirelessWake();
    }

    private boolean isSupportWirelessWake() {
        return mModel.isSupportWirelessWake();
    }

    public void generateMonitor(Object cameraView) {
        mModel.generateCameraView(cameraView);
    }

    public void videoViewClick() {
        // Taps only toggle the toolbar in full screen, and are ignored while recording.
        if (mIsAllScreen) {
            if (mModel.isRecording()) {
                return;
            }
            mView.screenToolBarShow(!mView.isScreenOperatorVisible());
            // Removing the pending message before sending it again restarts the 3-second countdown
            // on each tap.
            mHandler.removeMessages(MSG_HIDE_SCREEN_OPERATE);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_SCREEN_OPERATE, MESSAGE_DELAY_LONG);
        }
    }

    public void monitorQualityShift() {
        mModel.setVideoClarity();
    }

    public boolean isClickClarity() {
        int videoClarity = mModel.getVideoNum();
        /**
         *  无切换数组不可点 1,-1
         */
        if (videoClarity == 1 || videoClarity == -1) {
            return false;
        }
        return true;
    }

    public void connect() {

        L.d("TuyaCameraPlayer", "connect --------------");

        mView.startVideoLoading(0, mContext.getResources().getString(R.string.ipc_errmsg_stream_connect));
        // call p2p connect
        mModel.connectIPC();
    }

    public void talkBackClick() {
        if (mModel.isTalkBacking()) {
            mModel.stopTalkBack();
        } else {
            if (PermissionChecker.hasRecordPermission()) {

                mModel.startTalkBack();
                // In call mode 1, starting talk-back also mutes the speaker if it is not muted.
                if (mModel.callMode() == 1 && !mModel.isMuting()) {
                    mModel.mute();
                }
            } else {
                ToastUtils.showToast(mContext, R.string.pps_not_recording);
            }

        }
    }

    public void muteClick() {
        // muteClick calls mute() in either state, so it acts as the switch. In call mode 1,
        // unmuting while talk-back is active stops talk-back first.
        if (mModel.callMode() == 1 && mModel.isMuting() && mModel.isTalkBacking()) {
            mModel.stopTalkBack();
        }
        mModel.mute();
    }


    public void generateCameraView(T panelObj) {
        mModel.generateCameraView(panelObj);
    }

    private void versionCheckSuccCallback(Message msg) {
        // msg.obj must be a Result wrapping an UpgradeInfoBean. Only upgrade status 1 is passed to
        // the view.
        UpgradeInfoBean infoBean = (UpgradeInfoBean) ((Result) msg.obj).obj;
        if (infoBean != null && infoBean.getUpgradeStatus() == 1) {
            mView.versionCheckSuccCallback(infoBean);
        }
    }

    private void handleupdateDeviceName() {
        mView.updateTitle(getDeviceName());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(final Configuration newConfig) {
        // Posting to the handler runs the layout change on the handler's thread after the current
        // message finishes.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Any orientation other than portrait, landscape included, counts as full screen.
                mIsAllScreen = newConfig.orientation != Configuration.ORIENTATION_PORTRAIT;
                if (mIsAllScreen) {
                    mView.fullScreen();
                    // 延时隐藏操作按钮
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_SCREEN_OPERATE, MESSAGE_DELAY_LONG);
                } else {
                    mView.portraitScreen();
                    mHandler.removeMessages(MSG_HIDE_SCREEN_OPERATE);
                }
            }
        });
    }

    public boolean isAllScreenStatus() {
        return mIsAllScreen;
    }

    private void removeMessage() {
    }

    public int getElectricMode() {
        return mModel.getElectricModelValue();
    }


    public boolean isRecording() {
        return mModel.isRecording();
    }

    public void stopVideoRecord() {
        if (mModel.isRecording()) {
            mModel.stopVideoRecord(STOP_RECORD_MODE1);
        }
    }


    public void onResume() {
        mModel.onResume();
        checkDeviceOnline();
    }

    public void onPause() {
        mModel.onPause();
        // Teardown only runs for an online device. The order puts mute, talk stop and recording
        // stop ahead of stopping the stream and disconnecting.
        if (mModel.inOnline()) {
            if (!mModel.isMuting()) {
                mModel.mute();
            }
            if (mModel.isTalkBacking()) {
                mModel.stopTalkBack();
            }
            if (mModel.isRecording()) {
                mModel.stopVideoRecord(STOP_RECORD_MODE0);
            }
            mModel.stopPlayMonitor();
            if (!keepConnect) {
                mModel.disconnectIPC();
            }
        }
        removeMessage();

    }

    @Override
    public void onDestroy() {
        // Clearing the handler first keeps pending delayed messages (2036, 9012, 9018) from firing
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        mModel.onDestroy();
    }

    public String getDeviceName() {
        return mModel.getDeviceName();
    }

    public String getProductId() {
        return mModel.getProductId();
    }

    public String getDeviceId() {
        return mModel.getDevId();
    }

    // 请求获取wifi信号
    public void displayWifi() {
        mHandler.sendEmptyMessage(MSG_REQUEST_WIFI_SIGNAL);
    }

    private void getVideoClarity() {
        mModel.getVideoClarity();
    }

    private void getMuteValue() {
        mModel.getMuteValue();
    }




    @Override
    public boolean handleMessage(Message msg) {
        // After the switch, each message is also passed to BasePresenter.handleMessage.
        switch (msg.what) {
            case 2041:
                monitorCallback(msg);
                break;
            case 1999:
                // 更新wifi信号
                updateWifiSignalCallback(null);
                break;
            case 2000:
                updateWifiSignalCallback(msg);
                break;
            case 2014:
                qualityUpdateCallback(msg);
                break;
            case 2036:
                // 录制计时
                mModel.addRecordTimeCount();
                mView.updateRecordTime(mModel.getCurrentRecordTime());
                // 2036 reschedules itself every second. The loop ends only when 2018 or 2020
                // removes it.
                mHandler.sendEmptyMessageDelayed(2036, MESSAGE_DELAY_SHORT);
                break;
            case 2053:
                handleGetCameraInfo(msg);
                break;
            case 2070:
                // 更新标题
                handleupdateDeviceName();
                break;
            case 3010:
                versionCheckSuccCallback(msg);
                break;
            case 2033:
                connectIPCCallback(msg);
                break;
            case 2052:
                L.d("TuyaCameraPlayer", "MSG_FRAME_DATA ");
                break;

            case 2017:
                snapCallback(msg);
                break;
            case 2018:
                // A recording failure stops the timer loop without saving.
                mView.hideLoading();
                mView.showToast(R.string.fail);
                mView.stopRecordRefresh();
                mHandler.removeMessages(2036);
                break;
            case 2019:
                // 开始录像
                mView.hideLoading();
                mView.startRecordRefresh();
                // 发送msg延时更新记录时间
                mHandler.sendEmptyMessageDelayed(2036, MESSAGE_DELAY_SHORT);
                break;
            case 2020:
                mView.hideLoading();
                mModel.stopRecordTime();
                mView.showToast(R.string.pps_video_saved);
                mView.stopRecordRefresh();
                mHandler.removeMessages(2036);
                break;
            case 2021:
                // Talk button status 1 is the idle state shown after failure or stop, and 2 is the
                // active state.
                mView.setBtTalkbackStatus(1);
                mView.showToast(R.string.fail);
                break;
            case 2022:
                mView.setBtTalkbackStatus(2);
                mView.showToast(R.string.success);
                break;
            case 2023:
                mView.setBtTalkbackStatus(1);
                break;
            case 2024:
                muteCallback(msg);
                break;
            case 2054:
                monitorQualityShiftCallback(msg);
                break;
            case MSG_HIDE_SCREEN_OPERATE:
                /**
                 * 自动隐藏toolbar
                 */
                mView.screenToolBarShow(false);
                break;
            case MSG_REQUEST_WIFI_SIGNAL:
                // 请求wifi信号
                mModel.requestWifiSignal();
                break;
            case 2098:
                displayElectricView();
                break;
            case MSG_WAITING_WAKE_UP:
                // 唤醒超时
                L.d("TuyaCameraPlayer", "wakeUpTimeOutCallBack " + mModel.isWirelessWake());

                wakeUpTimeOutCallBack();
                break;
            case 2050:
                // Only provider 1 uses the wait-for-wake flow, so only that path cancels the
                // timeout.
                if (1 == mModel.getsdkProvider()) {
                    mHandler.removeMessages(MSG_WAITING_WAKE_UP);
                    // 已经连接上说明唤醒成功
                    if (mModel.isConnect()) {
                        mView.removeWakeUpLayout();
                    } else {
                        L.d("TuyaCameraPlayer", "mModel.isWirelessWake() " + mModel.isWirelessWake());

                        if (mModel.isWirelessWake()) {
                            mView.enableWirlessAwakeSucc();
                        } else {
                            // When the wake fails, any partial connection is dropped before the
                            // wake screen is shown.
                            mModel.disconnectIPC();
                            mView.showWirelessWake();
                        }
                    }
                }
                break;
            case 2051:
                // The wake timeout is cancelled and the wake screen is shown.
                mHandler.removeMessages(MSG_WAITING_WAKE_UP);
                mView.showWirelessWake();
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleGetCameraInfo(Message msg) {
        // A camera-info result with arg1 0 leads to connect(). Any other value shows the
        // connect-fail preview.
        if (msg.arg1 == 0) {
            L.d(TAG, "getCameraInfo success");
            connect();
        } else {
            L.d(TAG, "getCameraInfo failure");
            mView.showNoPreviewUI(mContext.getString(R.string.ipc_errmsg_stream_connectfail));
        }
    }

    private void snapCallback(Message msg) {
        mView.hideLoading();
        if (msg.arg1 == 0) {
            mView.showToast(mContext.getString(R.string.pps_photo_saved));
        } else {
            mView.showToast(R.string.fail);
        }
    }

    private void qualityUpdateCallback(Message msg) {
        final Result result = (Result) msg.obj;
        // The Result must wrap a non-null Boolean, or unboxing throws.
        boolean isHD = (Boolean) result.getObj();
        mView.updateMonitorQualityBt(isHD);

    }

    private void monitorQualityShiftCallback(Message msg) {
        // Failed clarity switches leave the button unchanged.
        if (msg.arg1 != 0) {
            return;
        }
        boolean isHD = (boolean) msg.obj;
        mView.updateMonitorQualityBt(isHD);
    }

    private void muteCallback(Message msg) {
        // The button shows 2 only when arg1 is 0 and the status code is 1. For example, arg1 0
        // with status 0, or any failure, shows 1.
        int value = 1;
        if (msg.arg1 == 0) {
            int statusCode = (int) msg.obj;
            if (statusCode == 1) {
                value = 2;
            }
        }
        mView.setBtMuteStatus(value);
    }

    private void updateWifiSignalCallback(Message msg) {
        // A null message (from 1999) or a null obj clears the signal display. A Result with a null
        // payload leaves the display unchanged.
        if (msg == null || msg.obj == null) {
            mView.updateWifiSignal(null);
        } else {
            Result result = (Result) msg.obj;
            if (result.getObj() == null) {
                return;
            } else {
                mView.updateWifiSignal(String.valueOf(result.getObj()));
            }
        }


    }

    private void monitorCallback(Message msg) {

        // Only arg1 1 counts as failure, and any other value is treated as successful playback.
        if (1 == msg.arg1) {
            mView.showNoPreviewUI(mContext.getString(R.string.ipc_errmsg_preview_failed));
        } else {

            /**
             *
             *  面板播放成功
             */
            mView.showPreviewUI();
            /**
             * 获取分辨值
             */
            getVideoClarity();

            // 门铃获取声音
            if (mDoorbellWakeUp) {
                mModel.setUnMuteValue();
            } else {
                getMuteValue();
            }

            // 获取wifi信号
            displayWifi();
        }
    }

    private void connectIPCCallback(Message msg) {
        // On connect success the stream starts, and then the version check runs.
        if (msg.arg1 == 0) {

            // 显示loading
            mView.startVideoLoading(0, mContext.getResources().getString(R.string.ipc_status_stream));
            mModel.playMonitor();
            checkCameraVersion();
        } else {
            // 连接失败
            mView.showNoPreviewUI(mContext.getResources().getString(R.string.ipc_errmsg_stream_connectfail));
        }

    }

    /**
     * 超时的情况下，认为唤醒失败，显示唤醒界面
     */
    private void wakeUpTimeOutCallBack() {
        // The wake is marked failed when the 15-second timeout fires.
        wakeUpFail = true;

        mView.showWirelessWake();
    }


}
