/*
 * Presenter for the camera function settings list. It forwards clicks and switch toggles to the
 * function object that CameraFuncModel finds by id, passing this presenter's handler. It then
 * reacts to the messages posted back. The model is built with the inherited mHandler and
 * registered with setmModel, so model and function results both arrive in handleMessage. Known
 * codes refresh the list, show a success or failure toast, open the anti-flicker, talk-mode or
 * volume pages, or ask to confirm calibration. Other codes go to the base presenter.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.Constants;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.activity.CameraAntiFlickerActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraTalkModeActivity;
import com.tuya.smart.ipc.panelmore.model.CameraFuncModel;
import com.tuya.smart.ipc.panelmore.model.ICameraFuncModel;
import com.tuya.smart.utils.DialogUtil;

import unnamed.ToastUtils;

public class CameraFunctionPresenter extends BasePanelMorePresenter {

    private ICameraFuncModel mModel;
    private Context mContext;
    private IBaseListView mView;

    public CameraFunctionPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mContext = context;
        mView = view;

        // mHandler is inherited and already exists here because super(context) runs first.
        mModel = new CameraFuncModel(context, mHandler, devId);
        setmModel(mModel);
    }

    public void onClick(String id) {
        ICameraFunc func = mModel.getCameraFuncById(id);
        // An unknown id does nothing and shows no loading indicator.
        if (func != null) {
            // Only clicks show loading. Switches rely on the reply message alone.
            mView.showLoading();
            func.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false, mHandler);
        }
    }

    public void onSwitched(String id, boolean isChecked) {
        ICameraFunc func = mModel.getCameraFuncById(id);
        if (func != null) {
            func.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isChecked, mHandler);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Loading is hidden for every message, including ones passed to the base presenter, so any
        // reply ends a pending click.
        mView.hideLoading();
        switch (msg.what) {
            // Code 110 is consumed with no action beyond hiding loading.
            case 110:
                break;
            case 112:
                mView.updateSettingList(mModel.getListShowData());
                mView.hideLoading();
                break;
            case 120:
                ToastUtils.showToast(mContext, R.string.success);
                mView.hideLoading();
                break;
            case 119:
                ToastUtils.showToast(mContext, R.string.fail);
                mView.hideLoading();
                break;
            case 123:
                mView.gotoActivity(CameraAntiFlickerActivity.getGotoAntiFlickerActivityIntent(mModel.getDevId(), mContext));
                break;
            case 121:
                mView.gotoActivity(CameraTalkModeActivity.getGotoTalkModeActivityIntent(mModel.getDevId(), mContext));
                break;
            case 122:
                UrlRouterUtils.gotoTocoSetVolumeActivity(mContext, mModel.getDevId(), Constants.mCurrentThemeId);
                break;
            case 2093:
                handleBasicCalibrate();
                break;
            default: return super.handleMessage(msg);
        }
        // Known codes are marked handled here, and only unknown codes return the base presenter's
        // result.
        return true;
    }

    private void handleBasicCalibrate() {
        DialogUtil.showConfirmDialog(mContext,
                mContext.getString(R.string.ipc_basic_calibration),
                mContext.getString(R.string.ipc_basic_calibration_text),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button starts calibration. Any other button just hides
                        // loading.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            mModel.startCalibrate();
                        } else {
                            mView.hideLoading();
                        }
                    }
                });
    }

    public void updateSettingList() {
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
