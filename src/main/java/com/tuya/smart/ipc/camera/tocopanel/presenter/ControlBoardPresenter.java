/*
 * Coordinates the camera control board. The constructor creates a ControlBoardModel bound to this
 * presenter's handler, and clicks from the view go to that model. The model's replies come back as
 * messages to handleMessage, which routes each code either to a permission-checked action
 * (snapshot, record, talk) or to a UI refresh. A loading indicator is shown when an action starts
 * and hidden when a result code arrives. onDestroy releases the model and must run before the
 * presenter is discarded.
 */
package com.tuya.smart.ipc.camera.tocopanel.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.ipc.camera.tocopanel.R;
import com.tuya.smart.ipc.camera.tocopanel.model.ControlBoardModel;
import com.tuya.smart.ipc.camera.tocopanel.model.IControlBoardModel;
import com.tuya.smart.ipc.camera.tocopanel.view.ICameraPanelView;
import com.tuya.smart.ipc.camera.tocopanel.view.IControlBoardView;

import java.util.List;

import unnamed.ToastUtils;

public class ControlBoardPresenter extends BasePresenter {

    private final static String TAG = "ControlBoardPresenter";

    private Context mContext;

    private IControlBoardView mView;
    private IControlBoardModel mModel;
    private ICameraPanelView mCameraView;

    public ControlBoardPresenter(Context context, IControlBoardView itemView, ICameraPanelView cameraPanelView, String id) {
        super(context);

        mContext = context;
        mView = itemView;
        // mHandler comes from BasePresenter; handing it to the model is how the model's messages
        // reach handleMessage.
        mModel = new ControlBoardModel(mContext, mHandler, id);
        mCameraView = cameraPanelView;
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        mModel = null;
        super.onDestroy();
    }

    public void onFuncClick(String key) {
        mModel.onFuncClick(key);
    }

    public void handleClanderClick(Message msg) {
        // Acts only in playback mode; the loading indicator stays up until a later result message
        // hides it.
        if (mModel.isPlayBack()) {
            mCameraView.showLoading();
            mModel.getRecPlaybackMonthDays();
        }
    }

    /**
     * 处理录制视频事件
     */
    public void handleRecordClick(Message msg) {
        // Nothing happens unless requestPermission returns true.
        if (PermissionChecker.requestPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE", 10, R.string.pps_open_storage)) {
            // 有权限时
            mCameraView.showLoading();

            // The same message toggles recording. A running recording is stopped; otherwise a new
            // one starts in the folder from msg.obj, with the current time in milliseconds as the
            // second argument.
            if (mModel.isRecording()) {
                mModel.stopVideoRecord();
            } else {
                String path = (String) msg.obj;
                mModel.startVideoRecord(path, String.valueOf(System.currentTimeMillis()));
            }
        }
    }


    public void handleSnapClick(Message msg) {
        if (PermissionChecker.requestPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE", 10, R.string.pps_open_storage)) {
            // Checks storage permission a second time after the request call; if it is missing,
            // the user gets a toast and no snapshot is taken.
            if (PermissionChecker.hasStoragePermission()) {
                mCameraView.showLoading();
                String path = (String) msg.obj;
                mModel.snapShot(path);
            } else {
                ToastUtils.showToast(mContext, R.string.pps_not_storage);
            }
        }
    }

    public void handleTalkBack(Message msg) {
        if (PermissionChecker.requestPermission(mContext, "android.permission.RECORD_AUDIO", 11, R.string.pps_open_recording)) {
            // 有权限时
            mCameraView.showLoading();
            mModel.enableTalk();
        }
    }

    /**
     * 处理直播相关的状态改变
     */
    private void updateLiveUIStatus(Message msg) {
        // Refreshes the board only when arg1 is 0; any other arg1 leaves the view unchanged.
        if (msg.arg1 == 0) {
            mView.updateUIStatus();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every code, known or unknown, ends by returning true.
        switch (msg.what) {

            case 1000:
            case 1001:
                updateLiveUIStatus(msg);
                break;
            case 91291:
                updateLiveUIStatus(msg);
                handleClanderClick(msg);
                break;
            case 91299:
                handlePlaybackClick();
                break;
            case 2019:
            case 2020:
            case 2021:
            case 2022:
            case 2023:
                // These result codes end a pending action: the spinner is hidden, then the board
                // is refreshed if arg1 is 0.
                mCameraView.hideLoading();
                updateLiveUIStatus(msg);
                break;
            case 2024: {
                mCameraView.hideLoading();
                // Code 2024 carries a string in obj, which is shown as a toast without refreshing
                // the board.
                mCameraView.showToast((String) msg.obj);
                break;
            }
            case 91293:
                updateLiveUIStatus(msg);
                handleTalkBack(msg);
                break;
            case 91294:
                updateLiveUIStatus(msg);
                handleRecordClick(msg);
                break;
            case 91295:
                // Unlike record and talk, the snapshot code does not refresh the board first.
                handleSnapClick(msg);
                break;
            default:
                break;
        }
        return true;
    }



    private void handlePlaybackClick() {
        mCameraView.gotoTOCOCameraPlaybackActivity();
    }

    public List<ControlFuncBean> getDataPreviewList() {
        return mModel.getPreviewFuncList();
    }
}
