/*
 * Drives a settings list backed by SoundCheckModel for one device. The constructor creates the
 * model with the device id and mHandler and pushes its list data to the view. onClick, onSwitched
 * and onChecked show the loading view and pass the key, an operation type and a value to the
 * model's onOperate. handleMessage ends the loading view with a success or fail toast, or redraws
 * the list on code 1678.
 */
package com.tuya.smart.ipc.old.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;
import com.tuya.smart.ipc.old.panelmore.model.ISoundCheckModel;
import com.tuya.smart.ipc.old.panelmore.model.SoundCheckModel;
import com.tuya.smart.ipc.old.panelmore.view.IBaseListView;

import unnamed.ToastUtils;

public class SoundCheckPresenter extends BasePresenter {
    private Context mContext;
    private IBaseListView mView;
    private ISoundCheckModel mModel;

    public SoundCheckPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new SoundCheckModel(mContext, mHandler, devId);
        // The list is drawn once from the model's current data. Later changes arrive as code 1678.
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
            // This redraw leaves the loading view as it is.
            case 1678:
                mView.updateSettingList(mModel.getListShowData());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void onClick(String key) {
        mView.showLoading();
        // CLICK needs no value, so false is only a placeholder argument.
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
     * The model is released through a BaseModel cast before the base presenter.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
