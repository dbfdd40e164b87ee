/*
 * Decides what the cloud page shows from the storage status, which is queried once when the
 * presenter is built. An error is shown as its message. The codes 10002 and 10003 lead to
 * showCloudPlayback, and any other status leads to showNoService.
 */
package com.tuya.smart.ipc.cloud.panel.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.cloud.panel.model.CloudPlaybackModel;
import com.tuya.smart.ipc.cloud.panel.view.ICameraCloudPlaybackView;

/**
 * The cloud playback page: plays cloud recordings only for a camera with the cloud storage service.
 */
public class CameraCloudPlaybackPresenter extends BasePresenter {
    private final ICameraCloudPlaybackView mView;
    private final CloudPlaybackModel mModel;

    public CameraCloudPlaybackPresenter(Context context, String devId, ICameraCloudPlaybackView view) {
        super(context);
        mView = view;
        mModel = new CloudPlaybackModel(context, devId, mHandler);
        // The query starts in the constructor, so the view must be ready to take callbacks as soon
        // as the presenter exists.
        mModel.queryServiceStatus();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == CloudPlaybackModel.MSG_SERVICE_STATUS) {
            Result result = (Result) msg.obj;
            if (result.getError() != null) {
                mView.showError(result.getError());
            } else {
                // The payload is unboxed from Integer. For example, status 10003 calls
                // showCloudPlayback, while 10001 or a missing status (0) calls showNoService.
                switch ((Integer) result.getObj()) {
                    case 10002:
                    case 10003:
                        mView.showCloudPlayback();
                        break;
                    default:
                        mView.showNoService();
                        break;
                }
            }
            // Returning true consumes the status message, so the base presenter never sees it.
            return true;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
        super.onDestroy();
    }
}
