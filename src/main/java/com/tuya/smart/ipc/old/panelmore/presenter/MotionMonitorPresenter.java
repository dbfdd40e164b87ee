/*
 * Connects a list-style settings screen to MotionMonitorModel for one device. The constructor
 * builds the model with the device id and mHandler, then fills the view's list at once. Taps,
 * switches and checks show the loading view and go to the model as typed operations. handleMessage
 * reacts to the codes that come back: it hides the loading view with a success or fail toast,
 * redraws the list, or opens the timer settings screen. onDestroy releases the model before the
 * base presenter.
 */
package com.tuya.smart.ipc.old.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.activity.CameraMonitorTimerSetActivity;
import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;
import com.tuya.smart.ipc.old.panelmore.model.IMotionMonitorModel;
import com.tuya.smart.ipc.old.panelmore.model.MotionMonitorModel;
import com.tuya.smart.ipc.old.panelmore.view.IBaseListView;

import unnamed.ToastUtils;

public class MotionMonitorPresenter extends BasePresenter {
    private Context mContext;
    private IBaseListView mView;
    private IMotionMonitorModel mModel;

    public MotionMonitorPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mContext = context;
        mView = view;
        // The model is handed mHandler so its results reach handleMessage as message codes. It
        // must exist before the next line reads its list data.
        mModel = new MotionMonitorModel(mContext, mHandler, devId);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1679:
                ToastUtils.showToast(mContext, R.string.success);
                mView.hideLoading();
                break;
            case 1680:
                mView.hideLoading();
                ToastUtils.showToast(mContext, R.string.fail);
                break;
            case 1678:
                // Code 1678 only redraws the list and does not touch the loading view.
                mView.updateSettingList(mModel.getListShowData());
                break;
            case 1681:
                mView.hideLoading();
                // Code 1681 opens the timer screen for this device. A null msg.obj becomes an
                // empty time string, so the intent never gets a null.
                String timeString = "";
                if(msg.obj != null){
                    timeString = (String) msg.obj;
                }
                mView.gotoActivity(CameraMonitorTimerSetActivity.getCameraMonitorTimerSetActivityIntent(mModel.getDevId(), timeString, mContext));
                break;
            default:
                break;
        }
        // Every code, handled or not, is still passed on to the base class.
        return super.handleMessage(msg);
    }

    public void onClick(String key) {
        mView.showLoading();
        // CLICK carries no value, so false only fills the parameter.
        mModel.onOperate(key, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    public void onSwitched(String key, boolean value) {
        mView.showLoading();
        mModel.onOperate(key, ICameraFunc.OPERATE_TYPE.SWITCH, value);
    }

    public void onChecked(String key, boolean value) {
        mView.showLoading();
        mModel.onOperate(key, ICameraFunc.OPERATE_TYPE.CHECK, value);
    }

    /**
     * The model is destroyed first through a BaseModel cast, then the base presenter.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
