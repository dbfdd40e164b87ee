/*
 * Handles a talk mode settings list backed by TalkModeModel for one device. The constructor
 * creates the model with the device id and mHandler and shows its list. Click, switch and check
 * actions show the loading view and go to the model's onOperate. handleMessage uses its own codes.
 * 11111 feeds an Integer duplex value back into the model before redrawing. 3001 and 3002 end
 * loading with a fail or success toast. 3003 only redraws.
 */
package com.tuya.smart.ipc.old.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;
import com.tuya.smart.ipc.old.panelmore.model.ITalkModeModel;
import com.tuya.smart.ipc.old.panelmore.model.TalkModeModel;
import com.tuya.smart.ipc.old.panelmore.view.IBaseListView;

import unnamed.ToastUtils;

public class TalkModePresenter extends BasePresenter {
    private Context mContext;
    private IBaseListView mView;
    private ITalkModeModel mModel;

    public TalkModePresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new TalkModeModel(mContext, mHandler, devId);
        mView.updateSettingList(mModel.getListShowData());
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 11111:
                mView.hideLoading();
                // msg.obj is cast to Integer. The model is updated before the list is read, so the
                // redraw shows the new value.
                mModel.updateDuplex((Integer) msg.obj);
                mView.updateSettingList(mModel.getListShowData());

                break;
            // This presenter uses 3001 and 3002 for fail and success, where the sibling presenters
            // use 1680 and 1679.
            case 3001:
                mView.hideLoading();
                ToastUtils.showToast(mContext, R.string.fail);

                break;
            case 3002:
                ToastUtils.showToast(mContext, R.string.success);
                mView.hideLoading();
                break;
            case 3003:
                // A redraw that leaves the loading view untouched.
                mView.updateSettingList(mModel.getListShowData());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void onClick(String key) {
        mView.showLoading();
        // CLICK has no value, so false is passed only to fill the parameter.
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
     * The model is released through a BaseModel cast, then the base presenter.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
