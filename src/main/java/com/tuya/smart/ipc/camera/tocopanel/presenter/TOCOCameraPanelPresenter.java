/*
 * Runs the camera's live panel by turning messages into view updates. The model is given this
 * presenter's mHandler and posts its connect, preview, signal, mute and recording results as
 * Messages to handleMessage. onResume either restarts preview on a live connection or connects
 * first, and the connect result then starts preview. The preview result draws the panel's mute
 * state and battery, and asks for the wifi signal. The presenter counts recording time itself with
 * a one-second message that posts itself again until a recording-end message cancels it.
 */
package com.tuya.smart.ipc.camera.tocopanel.presenter;

import android.content.Context;
import android.os.Message;
import android.view.Surface;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.camera.tocopanel.R;
import com.tuya.smart.ipc.camera.tocopanel.activity.TOCOCameraPanelActivity;
import com.tuya.smart.ipc.camera.tocopanel.model.CameraPanelModel;
import com.tuya.smart.ipc.camera.tocopanel.model.ICameraPanelModel;
import com.tuya.smart.ipc.camera.tocopanel.view.ICameraPanelView;

/**
 * The TOCO camera panel: connects, shows the live video, its sound, wifi signal and battery, and the recording time.
 */
public class TOCOCameraPanelPresenter extends BasePresenter {
    /**
     * Private code for the recording-time tick. It shares the handler with the model's codes, so
     * it must differ from every case handled below.
     */
    private static final int MSG_RECORD_TIME = 2036;
    private static final int SECOND = 1000;

    private final Context mContext;
    private final ICameraPanelView mView;
    private final ICameraPanelModel mModel;

    public TOCOCameraPanelPresenter(Context context, ICameraPanelView view, String devId) {
        super(context);
        mContext = context;
        mView = view;
        // The model gets mHandler, so its asynchronous results come back to handleMessage on this
        // presenter rather than through callbacks.
        mModel = new CameraPanelModel(context, mHandler, devId);
    }

    public String getDeviceName() {
        return mModel.getDeviceName();
    }

    public void onChangeSurface(Surface surface) {
        mModel.onChangeSurface(surface);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // A zero arg1 counts as success: the stream status text is shown and preview starts.
            // Any other value only shows the connect-failure text, and nothing retries.
            case 2033:
                if (msg.arg1 == 0) {
                    mView.showVideoState(mContext.getString(R.string.ipc_status_stream));
                    mModel.startPreview();
                } else {
                    mView.showVideoState(mContext.getString(R.string.ipc_errmsg_stream_connectfail));
                }
                break;
            case 1001:
                // On a successful preview the panel shows the current mute value and, only when
                // supported, the battery. It also asks for the wifi signal, whose answer comes
                // back as 2000.
                if (msg.arg1 == 0) {
                    mView.showPreviewUI();
                    mView.updateMute(mModel.getMuteValue());
                    if (mModel.isSupportElectric()) {
                        mView.updateElectric(mModel.getElectricValue());
                    }
                    mModel.requestWifiSignal();
                } else {
                    mView.showVideoState(mContext.getString(R.string.ipc_status_stream_failed));
                }
                break;
            case 2000:
                // The signal comes wrapped in a Result. String.valueOf turns a null payload into
                // the text "null" instead of throwing.
                mView.updateWifiSignal(String.valueOf(((Result) msg.obj).getObj()));
                break;
            case 2024:
                if (msg.arg1 == 0) {
                    // obj is unboxed to int, so this path needs a non-null Integer whenever arg1
                    // is 0.
                    mView.updateMute((Integer) msg.obj);
                }
                break;
            case 2019:
                // Starts the one-second loop. Each tick adds one to the count and posts itself
                // again, so three ticks after this message the count has grown by three.
                mView.updateRecordTime(mModel.getCurrentRecordTime());
                mHandler.sendEmptyMessageDelayed(MSG_RECORD_TIME, SECOND);
                break;
            case MSG_RECORD_TIME:
                mModel.addRecordTimeCount();
                mView.updateRecordTime(mModel.getCurrentRecordTime());
                mHandler.sendEmptyMessageDelayed(MSG_RECORD_TIME, SECOND);
                break;
            case 2018:
            case 2020:
                // Both end codes cancel the pending tick before the count is reset, so no late
                // tick redraws a time after the display is cleared with null. 2020 picks the saved
                // toast and 2018 the failure toast.
                mHandler.removeMessages(MSG_RECORD_TIME);
                mModel.stopRecordTime();
                mView.updateRecordTime(null);
                mView.showToast(mContext.getString(msg.what == 2020 ? R.string.pps_video_saved : R.string.ipc_errmsg_record_failed));
                break;
            default:
                break;
        }
        // Every message, handled or not, is still passed on to the base presenter.
        return super.handleMessage(msg);
    }

    public void muteClick() {
        // Toggles between UNMUTE and 1: a current value equal to UNMUTE sends 1, any other value
        // sends UNMUTE. The new value returns through 2024.
        mModel.enableMute(mModel.getMuteValue() == TOCOCameraPanelActivity.UNMUTE ? 1 : TOCOCameraPanelActivity.UNMUTE);
    }

    public void onResume() {
        // On a live connection preview restarts at once. Otherwise the connect result, 2033,
        // starts it later.
        if (mModel.isConnect()) {
            mModel.startPreview();
        } else {
            mView.showVideoState(mContext.getString(R.string.ipc_errmsg_stream_connect));
            mModel.connect();
        }
    }

    public void onPause() {
        // Recording and talk are stopped only while active. Preview is then stopped
        // unconditionally.
        if (mModel.isRecording()) {
            mModel.stopRecord();
        }
        if (mModel.isTalking()) {
            mModel.stopTalk();
        }
        mModel.stopPreview();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }
}
