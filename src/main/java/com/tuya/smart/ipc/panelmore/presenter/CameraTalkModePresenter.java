/*
 * Shows the talk mode settings list in the same way as the sound check presenter. It extends
 * BasePresenter directly, so the model is never handed over through setmModel. A
 * CameraTalkModeModel bound to the inherited mHandler supplies the rows. Each action shows a
 * loader and calls onOperate, and handleMessage ends it with a toast, a redraw or a duplex update.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.model.CameraTalkModeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraTalkModeModel;

import unnamed.ToastUtils;

public class CameraTalkModePresenter extends BasePresenter {

    private IBaseListView mView;

    private ICameraTalkModeModel mModel;
    private Context mContext;

    public CameraTalkModePresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new CameraTalkModeModel(mContext, mHandler, devId);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            // msg.obj must hold an Integer; the duplex value is given to the model before the list
            // is rebuilt, so the redraw shows it.
            case 11111:
                mView.hideLoading();
                mModel.updateDuplex((Integer) msg.obj);
                mView.updateSettingList(mModel.getListShowData());
                break;
            // 3002 and 3001 hide the loader with a toast; 3003 only redraws and leaves the loader
            // shown.
            case 3002:
                ToastUtils.showToast(mContext, R.string.success);
                mView.hideLoading();
                break;
            case 3001:
                mView.hideLoading();
                ToastUtils.showToast(mContext, R.string.fail);
                break;
            case 3003:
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
