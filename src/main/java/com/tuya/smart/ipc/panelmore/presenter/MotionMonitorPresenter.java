/*
 * Drives a camera's motion and sound detection settings list. The constructor builds a
 * MotionMonitorModel bound to the inherited mHandler and fills the view from it. User clicks,
 * switches and checks show a loading state and are passed on to the model. The model's results
 * come back as handler messages, which handleMessage turns into list refreshes, toasts or a jump
 * to a sub-setting screen. onResume refreshes the list again, and onDestroy tears down the model
 * before the base presenter.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.activity.CameraLocalAlarmOpenTimeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionAlarmInterValActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionSensitivityActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraScreenNapShotActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSoundSensitivityActivity;
import com.tuya.smart.ipc.panelmore.model.IMotionMonitorModel;
import com.tuya.smart.ipc.panelmore.model.MotionMonitorModel;
import com.tuya.smart.ipc.panelmore.utils.PanelMoreUtils;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;
import com.tuyasmart.stencil.bean.AlarmDpBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToastUtils;
import unnamed.ActivityNavigator;

public class MotionMonitorPresenter extends BasePanelMorePresenter {

    private Context mContext;
    private IBaseListView mView;
    private IMotionMonitorModel mModel;

    public MotionMonitorPresenter(Context context, IBaseListView iRecyclerView, String devId) {
        super(context);
        mContext = context;
        mView = iRecyclerView;
        // The model gets the same mHandler whose messages arrive in handleMessage, so its replies
        // are dispatched by the switch below.
        mModel = new MotionMonitorModel(mContext, mHandler, devId);
        setmModel(mModel);
        // The first fill happens during construction, so the view must already accept a settings
        // list at this point.
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message, including codes not listed below, clears the loading indicator that
        // onClick, onSwitched or onChecked turned on.
        mView.hideLoading();
        switch (msg.what) {
            case 1678:
                mView.updateSettingList(mModel.getListShowData());
                break;
            case 1679:
                ToastUtils.showToast(mContext, R.string.success);
                mView.hideLoading();
                break;
            case 1680:
                mView.hideLoading();
                ToastUtils.showToast(mContext, R.string.fail);
                break;
            case 1681:
                mView.hideLoading();
                // Only detections the model reports as supported are added, so the list holds
                // zero, one or two entries; each entry carries 1 when that detection is currently
                // open and 0 otherwise.
                List<AlarmDpBean> listInfo = new ArrayList<>();
                if (mModel.isSupportMotionMonitor()) {
                    listInfo.add(PanelMoreUtils.alarmParam("134", mContext.getResources().getString(R.string.ipc_motion_detected_switch_settings), mContext.getResources().getString(R.string.open), mContext.getResources().getString(R.string.close), mModel.isMotionMonitorOpen() ? 1 : 0));
                }
                if (mModel.isSupportSoundCheck()) {
                    listInfo.add(PanelMoreUtils.alarmParam("139", mContext.getResources().getString(R.string.ipc_sound_detected_switch_settings), mContext.getResources().getString(R.string.open), mContext.getResources().getString(R.string.close), mModel.isSoundOpen() ? 1 : 0));
                }
                // The list reaches the alarm screen as a JSON array string under extra_dp; with no
                // supported detection this is "[]".
                String datastring = JSONArray.toJSONString(listInfo);
                Intent intent3 = new Intent(mContext, NewDpAlarmActivity.class);
                intent3.putExtra("extra_gwid", mModel.getDevId());
                intent3.putExtra("extra_devid", mModel.getDevId());
                intent3.putExtra("extra_dp", datastring);
                intent3.putExtra("extra_task_name", "movement");
                intent3.putExtra("extra_repeat_mode", 0);
                intent3.putExtra("extra_title_background_color", 0);
                // The cast requires the presenter to have been built with an Activity as its
                // context.
                ActivityNavigator.startIntent((Activity) mContext, intent3, 0, false);
                break;
            case 1682:
                mView.gotoActivity(CameraMotionSensitivityActivity.getCameraMotionSensitivityActivityIntent(mModel.getDevId(), mContext));
                break;
            case 1218:
                mView.gotoActivity(CameraSoundSensitivityActivity.getCameraSoundSensitivityActivityIntent(mModel.getDevId(), mContext));
                break;
            case 1685:
                mView.gotoActivity(CameraMotionAlarmInterValActivity.getCameraMotionAlarmInterValActivityIntent(mModel.getDevId(), mContext));
                break;
            case 1683:
                mView.gotoActivity(CameraScreenNapShotActivity.getScreenNapShotActivityIntent(mModel.getDevId(), mContext));
                break;
            case 1684:
                mView.gotoActivity(CameraLocalAlarmOpenTimeActivity.gotoCameraLocalAlarmOpenTimeActivity(mModel.getDevId(), mContext));
                break;
            case 1677:
                handleMsgMotionScreenSetting(msg);
                break;
        }

        // After the local handling, every message still goes to the base presenter, and its result
        // is returned.
        return super.handleMessage(msg);
    }

    private void handleMsgMotionScreenSetting(Message msg) {
        // The snapshot screen opens only when motion screen is supported, switched on and
        // getScreenNapShot reports false; any other combination just refreshes the list.
        if (mModel.isSupportMotionScreen() && mModel.isMotionScreenOpen() && !mModel.getScreenNapShot()) {
            mView.gotoActivity(CameraScreenNapShotActivity.getScreenNapShotActivityIntent(mModel.getDevId(), mContext));
        } else {
            mView.updateSettingList(mModel.getListShowData());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against a resume arriving before the model has been assigned.
        if (mModel != null) {
            mView.updateSettingList(mModel.getListShowData());
        }
    }

    public void onClick(String code) {
        mView.showLoading();
        // A click has no checked state, so false is passed to the model.
        mModel.onOperate(code, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    public void onSwitched(String code, boolean isChecked) {
        mView.showLoading();
        mModel.onOperate(code, ICameraFunc.OPERATE_TYPE.SWITCH, isChecked);
    }

    public void onChecked(String code, boolean isChecked) {
        mView.showLoading();
        mModel.onOperate(code, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    /**
     * The cast requires the model to extend BaseModel; it is torn down before the base presenter
     * so no model work outlives the handler owner.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
