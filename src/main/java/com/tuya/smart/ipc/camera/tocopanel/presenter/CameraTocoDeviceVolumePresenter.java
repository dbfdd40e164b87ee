/*
 * The first volume shown comes from the model as soon as the session is up: at once if already
 * connected, otherwise after a successful 2033. The 2033 and 1001 results are shown and consumed
 * here, and other codes go to the base presenter. setVolume passes the slider value straight to
 * the model.
 */
package com.tuya.smart.ipc.camera.tocopanel.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.camera.tocopanel.R;
import com.tuya.smart.ipc.camera.tocopanel.model.CameraTocoDeviceVolumeModel;
import com.tuya.smart.ipc.camera.tocopanel.model.ICameraTocoDeviceVolumeModel;
import com.tuya.smart.ipc.camera.tocopanel.view.ICameraTocoDeviceVolumeView;

/**
 * The TOCO camera's intercom volume: shows the camera's volume (connecting first when needed) and sets a new one.
 */
public class CameraTocoDeviceVolumePresenter extends BasePresenter {
    private final ICameraTocoDeviceVolumeView mView;
    private final ICameraTocoDeviceVolumeModel mModel;

    public CameraTocoDeviceVolumePresenter(Context context, ICameraTocoDeviceVolumeView view, String devId) {
        super(context);
        mView = view;
        mModel = new CameraTocoDeviceVolumeModel(context, mHandler, devId);
        // When already connected the list is shown during construction, so the view must be ready
        // before this presenter is built.
        if (mModel.isConnect()) {
            showVolume();
        } else {
            mModel.connect();
        }
    }

    private void showVolume() {
        mView.updateSettingList(mModel.getListShowData(), mModel.getVolume());
    }

    public void setVolume(int volume) {
        mModel.setVolume(volume);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2033:
                if (msg.arg1 == 0) {
                    showVolume();
                } else {
                    // A failed connect shows only a toast; no list is built.
                    mView.showToast(R.string.ipc_errmsg_stream_connectfail);
                }
                // Returning true keeps the base presenter from handling this code too.
                return true;
            case 1001:
                // arg1 0 means the volume was set; any other value shows the failure toast.
                mView.showToast(msg.arg1 == 0 ? R.string.success : R.string.fail);
                return true;
            default:
                return super.handleMessage(msg);
        }
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
        super.onDestroy();
    }
}
