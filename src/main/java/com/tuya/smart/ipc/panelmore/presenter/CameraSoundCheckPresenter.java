/*
 * Shows the sound detection settings list. A SoundCheckModel bound to the inherited mHandler
 * supplies the rows. Each user action shows a loader and calls the model's onOperate with a click,
 * switch or check type. handleMessage then either hides the loader with a success or failure
 * toast, or redraws the list.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.model.ISoundCheckModel;
import com.tuya.smart.ipc.panelmore.model.SoundCheckModel;

import unnamed.ToastUtils;

public class CameraSoundCheckPresenter extends BasePanelMorePresenter {

    private IBaseListView mView;
    private ISoundCheckModel mModel;
    private Context mContext;

    public CameraSoundCheckPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mContext = context;
        mView = view;
        // setmModel registers the model with the base presenter before the first list is drawn.
        mModel = new SoundCheckModel(mContext, mHandler, devId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 1679 and 1680 end an operation with a toast; 1678 only redraws and does not hide the
        // loader.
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
                mView.updateSettingList(mModel.getListShowData());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void onClick(String deviceDpId) {
        mView.showLoading();
        // Clicks always send false as the value.
        mModel.onOperate(deviceDpId, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    public void onSwitched(String funcName, boolean value) {
        mView.showLoading();
        mModel.onOperate(funcName, ICameraFunc.OPERATE_TYPE.SWITCH, value);
    }

    public void onChecked(String deviceDpId, boolean value) {
        mView.showLoading();
        mModel.onOperate(deviceDpId, ICameraFunc.OPERATE_TYPE.CHECK, value);
    }

    /**
     * Casts to BaseModel, so the model must be one, or a ClassCastException is thrown; the model
     * is released before the base presenter.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
