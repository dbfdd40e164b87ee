/*
 * Routes messages posted by the control board model into permission checks, camera event
 * broadcasts and screen navigation for the doorbell panel. The model is built with this
 * presenter's handler, so the events it reports come back through handleMessage. The record,
 * snapshot and talk handlers first ask for storage or microphone permission. They then use the
 * model's current state to choose between a start and a stop event, tagged with this presenter's
 * identity hash. Status codes 2019 to 2023 end the loading state shown on the camera view and
 * refresh the board.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.presenter;

import android.Manifest;
import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.ipc.camera.doorbellpanel.R;
import com.tuya.smart.ipc.camera.doorbellpanel.model.ControlBoardModel;
import com.tuya.smart.ipc.camera.doorbellpanel.model.IControlBoardModel;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IControlBoardView;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellCameraView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.ToastUtils;

// 门铃控制面板
public class ControlBoardPresenter extends BasePresenter {
    private static final String TAG = "CameraPanelPresenter";
    private IControlBoardView mView;
    private Context mContext;
    private IControlBoardModel mModel;
    private IDoorBellCameraView mCameraView;
    public ControlBoardPresenter(Context context, IControlBoardView controlBoardView, IDoorBellCameraView cameraView,  String devId) {
        super(context);
        mContext = context;
        mView = controlBoardView;
        // The model receives mHandler from BasePresenter, which is how its results reach
        // handleMessage below.
        mModel = new ControlBoardModel(context,mHandler,devId);
        mCameraView=cameraView;
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        // From here on mModel is null, so onFuncClick, the handlers and getDataPreviewList must
        // not be called after onDestroy.
        mModel = null;
        super.onDestroy();
    }

    public void onFuncClick(String func) {
        mModel.onFuncClick(func);
    }

    /**
     * 录像
     */
    public void handleRecordClick(Message msg) {
        // A false result means permission is not yet granted and a request was started. The click
        // is dropped, so the user must tap again once permission is given. Request code 10 is used
        // for storage and 11 for audio.
        if (!PermissionChecker.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            return;
        }
        // The loading indicator stays up until one of the 2019 to 2023 status messages reaches
        // handleMessage and hides it.
        mCameraView.showLoading();
        if (mModel.isRecording()) {
            // The identity hash of this presenter marks which instance sent the event, so two open
            // panels for the same device can be told apart.
            CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.RECORD_OPERATION, CameraNotifyModel.SUB_ACTION.STOP, System.identityHashCode(this));
        } else {
            if (PermissionChecker.hasStoragePermission()) {
                // The start event is sent on RxJava's single-thread scheduler instead of the
                // calling thread.
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) {
                        CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.RECORD_OPERATION, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(ControlBoardPresenter.this));
                    }
                }).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.single()).subscribe();
            } else {
                ToastUtils.showToast(mContext, R.string.pps_not_storage);
            }
        }
    }

    /**
     * 拍照
     */
    public void handleSnapClick(Message msg) {
        if (!PermissionChecker.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            return;
        }
        if (PermissionChecker.hasStoragePermission()) {
            // msg.obj is passed on with the snapshot event and must be a String or null, or the
            // cast throws.
            CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.SNAP_OPERATION, CameraNotifyModel.SUB_ACTION.START, (String) msg.obj, System.identityHashCode(this));
        } else {
            ToastUtils.showToast(mContext, R.string.pps_not_storage);
        }
    }

    /**
     * 对讲
     */
    public void handleTalkBack(Message msg) {
        if (!PermissionChecker.requestPermission(mContext, Manifest.permission.RECORD_AUDIO, 11, R.string.pps_open_recording)) {
            return;
        }
        // Talk acts as a toggle on the model's isTalking flag. A stop event needs no permission
        // recheck.
        if (mModel.isTalking()) {
            CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.TALK_OPERATION, CameraNotifyModel.SUB_ACTION.STOP, System.identityHashCode(this));
        } else {
            if (PermissionChecker.hasRecordPermission()) {
                CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.TALK_OPERATION, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(this));
            } else {
                ToastUtils.showToast(mContext, R.string.pps_not_recording);
            }
        }
    }


    private void updateLiveUIStatus(Message msg) {
        mView.updateUIStatus();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message, including codes not listed, is reported as handled because the method
        // always returns true.
        switch (msg.what) {

            /**
             * 进入回放页面
             */
            case 91299:
                handlePlaybackClick();
                break;
            /**
             * 拍照
             */
            case 91295:
                handleSnapClick(msg);
                break;
            /**
             * 录像
             */
            case 91294:
                handleRecordClick(msg);
                break;
            /**
             * 对讲
             */
            case 91293:
                handleTalkBack(msg);
                break;
            /**
             * 监听
             */
            case 91297:
                mView.gotoMonitionMonitorActivity(mModel.getDevId());
                break;
            /**
             * 进入下载页面
             */
            case 91300:
                mView.gotoPhotosActivity(mModel.getDevId());
                break;
            /**
             * 处理刷新模块
             */
            case 2019:
            case 2020:
            case 2021:
            case 2022:
            case 2023:
                // These codes end the loading state that handleRecordClick started, and then
                // refresh the board.
                mCameraView.hideLoading();
                updateLiveUIStatus(msg);
                break;
            // 开启监听
            case 2041:
            // 连接成功
            case 2033:
                updateLiveUIStatus(msg);
                break;
        }
        return true;
    }

    private void handlePlaybackClick() {
        mCameraView.gotoDoorBellCameraPlaybackActivity();
    }

    /**
     * Returns the model's preview function list with no filtering.
     */
    public List<ControlFuncBean> getDataPreviewList() {
        return mModel.getPreviewFuncList();
    }

}
