/*
 * Connects a camera control board view and a camera panel view to a TYControlBoardModel, which is
 * given the handler inherited from BasePresenter so that the model's messages arrive in
 * handleMessage. There, status codes refresh the preview or playback UI and unlock the page tabs,
 * and click codes start talk, record, snapshot, PTZ, calendar or navigation actions. Camera
 * actions are not run here but published through CameraEventSender, each tagged with
 * System.identityHashCode of this presenter. startPlayback and startPreview switch the model's
 * play mode, asking for confirmation first while recording. After onDestroy the model is gone, so
 * no other method may be called.
 */
package com.tuya.smart.camera.whitepanel.presenter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.camera.whitepanel.R;
import com.tuya.smart.camera.whitepanel.model.ITYControlBoardModel;
import com.tuya.smart.camera.whitepanel.model.TYControlBoardModel;
import com.tuya.smart.camera.whitepanel.view.ITYCameraPanelView;
import com.tuya.smart.camera.whitepanel.view.ITYControlBoardView;
import com.tuya.smart.cmera.uiview.calendar.CalendarManager;
import com.tuya.smart.utils.DialogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.ToastUtils;

public class TYControlBoardPresenter extends BasePresenter {

    private Context mContext;

    private ITYControlBoardView mView;

    private ITYControlBoardModel mModel;

    private ITYCameraPanelView mCameraView;

    private CalendarManager mCalendarManager;

    public TYControlBoardPresenter(Context context, ITYControlBoardView mView, ITYCameraPanelView cameraPanelView, String devId) {
        super(context);
        mContext = context;
        this.mView = mView;
        this.mCameraView = cameraPanelView;
        // The calendar manager is read once from the panel view and reused by startPlayback to
        // choose the day to request.
        this.mCalendarManager = cameraPanelView.getCalendManager();

        // Passing the inherited handler is what routes the model's messages back into
        // handleMessage below.
        mModel = new TYControlBoardModel(context, mHandler, devId);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((BaseModel) mModel).onDestroy();
        // From here on every method that reads mModel would hit null, so onDestroy must be the
        // last call on this presenter.
        mModel = null;

    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.what carries the message code; any code not listed goes to BasePresenter's handling,
        // and each listed one returns true to mark it consumed.
        switch (msg.what) {
            case 2033:
                monitorCallback(msg);
                return true;
            case 2025:
            case 2046:
                // These codes end a mode switch: the tabs locked in startPlayback or startPreview
                // are unlocked and the playback UI is refreshed.
                mView.lockedPageTab(false);
                mView.updatePlayBackUIstatus();
                return true;
            case 2039:
            case 2040:
                mView.lockedPageTab(false);
                mView.updatePlayBackUIstatus();
                return true;
            case 2041:
                monitorCallback(msg);
                return true;
            case 91300:
                mView.gotoPhotosActivity(mModel.getDevId());
                return true;
            case 91297:
                mView.gotoMonitionMonitorActivity(mModel.getDevId());
                return true;
            case 91293:
                handleTalkBack();
                return true;
            case 91294:
                handleRecordClick(msg);
                return true;
            case 91295:
                snapshotClick(msg);
                return true;
            case 91296:
                handlePTZClick();
                return true;
            case 2021:
            case 2022:
            case 2023:
                mView.updatePreviewUIstatus();
                return true;
            case 2018:
            case 2019:
            case 2020:
                // These three codes are shared by both modes, so the model's current play mode
                // picks the UI: in LIVE the preview status is redrawn, in any other mode the
                // playback status.
                if (mModel.getPlaymode() == ICameraP2P.PLAYMODE.LIVE) {
                    mView.updatePreviewUIstatus();
                } else {
                    mView.updatePlayBackUIstatus();
                }
                return true;
            case 91291:
                handleShowClanderClick(msg);
                return true;
            default:
                return super.handleMessage(msg);
        }
    }

    private void handlePTZClick() {
        mCameraView.showPTZDialog();
    }

    private void handleShowClanderClick(Message msg) {
        mCameraView.showCalander();
    }

    private void snapshotClick(final Message msg) {
        // Nothing happens unless requestPermission returns true; the second check decides between
        // taking the snapshot and showing a toast.
        if (PermissionChecker.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            if (PermissionChecker.hasStoragePermission()) {
                mCameraView.showLoading();
                // The START event is sent inside subscribe on the RxJava single scheduler, off the
                // calling thread, with msg.obj forwarded as the event payload.
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) {
                        CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.SNAP_OPERATION, CameraNotifyModel.SUB_ACTION.START, msg.obj, System.identityHashCode(TYControlBoardPresenter.this));
                    }
                }).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.single()).subscribe();
            } else {
                ToastUtils.showToast(mContext, R.string.pps_not_storage);
            }
        }
    }

    public void onFuncClick(String item) {
        mModel.onFuncClick(item);
    }

    /**
     * Works as a toggle on the model's talk state: STOP is sent at once on the calling thread,
     * while START is sent from the single scheduler; loading is shown in both cases.
     */
    public void handleTalkBack() {
        if (PermissionChecker.requestPermission(mContext, Manifest.permission.RECORD_AUDIO, 11, R.string.pps_open_recording)) {
            mCameraView.showLoading();
            if (mModel.isTalkBacking()) {
                CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.TALK_OPERATION, CameraNotifyModel.SUB_ACTION.STOP, System.identityHashCode(TYControlBoardPresenter.this));
            } else {
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) {
                        CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.TALK_OPERATION, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(TYControlBoardPresenter.this));
                    }
                }).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.single()).subscribe();
            }
        }
    }

    /**
     * Same toggle as talk-back but on the model's recording state, and it needs storage rather
     * than audio permission; msg is not read.
     */
    public void handleRecordClick(Message msg) {
        if (PermissionChecker.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            mCameraView.showLoading();

            if (mModel.isRecording()) {
                CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.RECORD_OPERATION, CameraNotifyModel.SUB_ACTION.STOP, System.identityHashCode(TYControlBoardPresenter.this));
            } else {
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) {
                        CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.RECORD_OPERATION, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(TYControlBoardPresenter.this));
                    }
                }).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.single()).subscribe();
            }
        }
    }


    /**
     * msg is ignored; every code routed here leads to the same unlock and preview refresh.
     */
    private void monitorCallback(Message msg) {
        mView.lockedPageTab(false);
        mView.updatePreviewUIstatus();
    }

    public boolean isRecording() {
        return mModel.isRecording();
    }

    /**
     * Returns at once if already in playback. While recording, the mode is not changed here: the
     * dialog sends record STOP only on the positive button, and either button then calls
     * shift2MoniterMode.
     */
    public void startPlayback() {
        if (mModel.getPlaymode() == ICameraP2P.PLAYMODE.PLAYBACK) {
            return;
        }

        if (isRecording()) {
            DialogUtil.createConfirmDialog(mContext, mContext.getString(R.string.point_out), mContext.getString(R.string.pps_video_shift_tip), mContext.getString(R.string.Confirm), mContext.getString(R.string.cancel), "", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                        CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.RECORD_OPERATION, CameraNotifyModel.SUB_ACTION.STOP, System.identityHashCode(TYControlBoardPresenter.this));
                    }
                    mView.shift2MoniterMode();
                }
            }).show();
        } else {
            // The mode is set before any event goes out, so later shared status codes are already
            // routed to the playback UI.
            mModel.setMode(ICameraP2P.PLAYMODE.PLAYBACK);
            // Tabs stay locked until an unlocking status code arrives or the SD card check below
            // fails.
            mView.lockedPageTab(true);
            CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.PREVIEW, CameraNotifyModel.SUB_ACTION.CONTROLBORAD_STOP_PLAY, System.identityHashCode(this));
            // Only status 1 requests a day of recordings; any other value is forwarded as an
            // SDCARD_STATUS event and the tabs are unlocked again, since no playback reply will
            // follow.
            int status = mModel.stateSDCard();
            if (1 == status) {
                // -3 means no day selected yet
                if (mCalendarManager.getSelectedYear() == -3) {
                    // Ensures the year, month and day read next are a real date, the current day,
                    // rather than the unselected marker.
                    mCalendarManager.resetSelectCurrentDay();
                }
                String date = CalendarManager.getDayString(mCalendarManager.getSelectedYear(), mCalendarManager.getSelectedMonth(), mCalendarManager.getSelectedDay());

                mCameraView.togglevideoLoading(View.VISIBLE, mContext.getString(R.string.ipc_status_stream));
                // The formatted date from getDayString is the payload that tells the receiver
                // which day's data to load.
                CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA, CameraNotifyModel.SUB_ACTION.CONTROLBORAD_REQUEST_DAY, date, System.identityHashCode(this));
            } else {
                CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.SDCARD, CameraNotifyModel.SUB_ACTION.SDCARD_STATUS, status, System.identityHashCode(this));
                mView.lockedPageTab(false);
            }
        }

    }

    /**
     * Mirror of startPlayback for live mode: returns early if already LIVE, and while recording
     * shows the same dialog, ending in shift2PlayBackMode on either button.
     */
    public void startPreview() {

        if (mModel.getPlaymode() == ICameraP2P.PLAYMODE.LIVE) {
            return;
        }
        if (isRecording()) {
            DialogUtil.createConfirmDialog(mContext, mContext.getString(R.string.point_out), mContext.getString(R.string.pps_video_shift_tip), mContext.getString(R.string.Confirm), mContext.getString(R.string.cancel), "", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                        CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.RECORD_OPERATION, CameraNotifyModel.SUB_ACTION.STOP, System.identityHashCode(TYControlBoardPresenter.this));
                    }
                    mView.shift2PlayBackMode();
                }
            }).show();
        } else {
            mModel.setMode(ICameraP2P.PLAYMODE.LIVE);
            mView.lockedPageTab(true);
            // Playback is stopped before live play is started, so both events go out in that order
            // after the mode is set.
            CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.PREVIEW, CameraNotifyModel.SUB_ACTION.CONTROLBORAD_STOP_PLAYBACK, System.identityHashCode(this));
            CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.PREVIEW, CameraNotifyModel.SUB_ACTION.CONTROLBORAD_START_PLAY, System.identityHashCode(this));
        }
    }

    /**
     * Both lists come straight from the model; they depend on mModel, so call them only before
     * onDestroy.
     */
    public List<ControlFuncBean> getDataPreviewList() {
        return mModel.getPreviewFuncList();
    }

    public List<ControlFuncBean> getPlaybackDataList() {
        return mModel.getPlaybackFuncList();
    }
}
