/*
 * Drives the camera storage card settings. The constructor builds a StorageCardModel on the
 * inherited mHandler and fills an IStorageCardView; user actions show loading and go to the model.
 * Replies return as handler messages that handleMessage maps to toasts, dialogs, list refreshes or
 * navigation. Formatting is tracked with a ProgressView kept in mProgressView and a polling loop.
 * The loop posts MSG_REQUEST_SD_FORMAT_PERCENT to the same handler, asks the model for the
 * percentage and feeds each answer to updateSDFormatCallback until it fails or completes, then a
 * storage request follows. Presenter-posted and model-posted messages share one switch.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.bean.CameraSDInfoBean;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.activity.CameraRecordModeActivity;
import com.tuya.smart.ipc.panelmore.model.IStorageCardModel;
import com.tuya.smart.ipc.panelmore.model.StorageCardModel;
import com.tuya.smart.ipc.panelmore.utils.PanelMoreUtils;
import com.tuya.smart.ipc.panelmore.view.IStorageCardView;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;
import com.tuya.smart.uispecs.component.ProgressView;
import com.tuyasmart.stencil.bean.AlarmDpBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToastUtils;
import unnamed.ActivityNavigator;

public class StoragePresenter extends BasePanelMorePresenter {

    private static final String TAG = "StoragePresenter huohuo";
    /**
     * Delays in milliseconds between polls: the short one after a usable reply, the long one after
     * a reply whose arg1 is not 0.
     */
    private static final int MESSAGE_DELAY_SHORT = 1000;
    private static final int MESSAGE_DELAY_LONG = 2000;
    /**
     * Animation time in milliseconds passed to setProgress for each bar update.
     */
    private static final int TIME_SPACE = 150;
    private static final int FULL_PERCENT = 100;

    /**
     * Status codes read from msg.obj in handleSDStatus; each one opens a different dialog.
     */
    private static final int DISPLAY_WRONG_CODE = 2;
    private static final int DISPLAY_INSUFFICIENT_CODE = 3;
    private static final int FORMAT_CODE = 4;
    private static final int NO_SD_CODE = 5;

    /**
     * Codes this presenter posts to its own handler with a delay, so that a timer later turns into
     * a model request.
     */
    private static final int MSG_REQUEST_SD_FORMAT_PERCENT = 1025;
    private static final int MSG_REQUEST_SD_STORGE = 1026;

    private Context mContext;
    private IStorageCardView mView;
    private IStorageCardModel mModel;
    /**
     * Set by formatSDcard or by message 2059, and cleared to null once polling ends in failure or
     * success.
     */
    private ProgressView mProgressView;



    public StoragePresenter(Context context, IBaseListView iBaseListView, String devId) {
        super(context);
        mContext = context;
        // The supplied view must implement IStorageCardView, otherwise construction fails with a
        // ClassCastException.
        mView = (IStorageCardView) iBaseListView;
        mModel = new StorageCardModel(mContext, mHandler, devId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    public void onClick(String code) {
        mView.showLoading();
        mModel.onOperateClick(code);
    }

    public void onSwitch(String code, boolean isChecked) {
        mView.showLoading();
        mModel.onOperateSwitch(code, isChecked);
    }

    public void onChecked(String code, boolean isChecked) {
        mView.showLoading();
        mModel.onOperateCheck(code, isChecked);
    }


    // Polls the format progress until it reaches 100, then refreshes the storage info
    private void updateSDFormatCallback(Message msg) {
        // arg1 0 means the reply carries a percentage; any other arg1 schedules another poll after
        // 2000 ms, whether or not a dialog exists.
        if(msg.arg1 == 0) {
            // The value is parsed from its string form, so an Integer 42 and a String "42" both
            // give 42.
            int i = Integer.parseInt(String.valueOf(msg.obj));
            // With no dialog held, nothing further is done and the polling chain stops here.
            if(mProgressView != null) {
                // Only 0 to 100 moves the bar.
                if(i >= 0 && i <= FULL_PERCENT) {
                    mProgressView.setProgress(i, TIME_SPACE);
                }

                // Example: 42 sets the bar to 42 and polls again in 1000 ms; -1 shows the fail
                // toast and drops the dialog; 100, or any value above it, shows success, drops the
                // dialog and requests storage info 1000 ms later.
                if(i >= 0 && i < FULL_PERCENT) {
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT);
                } else if (i < 0) {
                    ToastUtils.showToast(mContext, R.string.fail);
                    mProgressView.dismiss();
                    mProgressView = null;
                } else {
                    ToastUtils.showToast(mContext, R.string.pps_format_succeed);
                    mProgressView.dismiss();
                    mProgressView = null;
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_STORGE, MESSAGE_DELAY_SHORT);
                }
            }
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_LONG);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 111:
                mView.hideLoading();
                ToastUtils.showToast(mContext, R.string.success);
                mView.updateSettingList(mModel.getListShowData());
                break;
            case 112:
                mView.hideLoading();
                ToastUtils.showToast(mContext, R.string.fail);
                mView.updateSettingList(mModel.getListShowData());
                break;
            // Unlike 111 and 112, these result pairs only toast and do not refresh the list.
            case 113:
                mView.hideLoading();
                ToastUtils.showToast(mContext, R.string.success);
                break;
            case 114:
                mView.hideLoading();
                ToastUtils.showToast(mContext, R.string.fail);
                break;
            case 115:
                mView.hideLoading();
                ToastUtils.showToast(mContext, R.string.success);
                break;
            case 116:
                mView.hideLoading();
                ToastUtils.showToast(mContext, R.string.fail);
                break;
            case 118:
                mView.hideLoading();
                mView.gotoActivity(CameraRecordModeActivity.gotoCameraRecordModeActivity(mModel.getDevId(), mContext));
                break;
            case 119:
                mView.hideLoading();
                // The alarm screen receives a single-entry JSON array whose value is 1 when SD
                // card recording is on and 0 otherwise.
                List<AlarmDpBean> listInfo = new ArrayList<>();
                listInfo.add(PanelMoreUtils.alarmParam("150", mContext.getResources().getString(R.string.ipc_sdcard_record_switch), mContext.getResources().getString(R.string.open), mContext.getResources().getString(R.string.close), mModel.isSDCardRecordSwitch() ? 1 : 0));
                String datastring = JSONArray.toJSONString(listInfo);
                Intent intent3 = new Intent(mContext, NewDpAlarmActivity.class);
                intent3.putExtra("extra_gwid", mModel.getDevId());
                intent3.putExtra("extra_devid", mModel.getDevId());
                intent3.putExtra("extra_dp", datastring);
                intent3.putExtra("extra_task_name", "sdCard");
                intent3.putExtra("extra_repeat_mode", 0);
                intent3.putExtra("extra_title_background_color", 0);
                // The cast requires the presenter to have been built with an Activity as its
                // context.
                ActivityNavigator.startIntent((Activity) mContext, intent3, 0, false);
                break;
            case 2059:
                // arg1 1 carries error text in msg.obj; otherwise a new progress dialog replaces
                // whatever mProgressView held and the first poll is scheduled 1000 ms later.
                if(msg.arg1 == 1){
                    ToastUtils.showToast(mContext,(String) msg.obj);
                } else {
                    mProgressView = new ProgressView(mContext);
                    mProgressView.initView();
                    mProgressView.setMessage(mContext.getString(R.string.pps_formate_sd));
                    mProgressView.show();
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT);
                }
                break;
            case 2063:
                mView.hideLoading();
                // Polling starts here without creating a dialog, so progress is only shown if
                // mProgressView was already set.
                if (msg.arg1 == 1){
                    ToastUtils.showToast(mContext,(String) msg.obj);
                }else {
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT);
                }
                break;
            case 2060:
                // Unlike most cases, loading is not cleared here.
                handleSDcardStatus(msg);
                break;
            case 2062:
                updateSDFormatCallback(msg);
                break;
            case 2064:
                mView.hideLoading();
                mView.confirmSDCardFormatDialog();
                break;
            case 2061:
                handleSDStatus(msg);
                break;
            case 1203:
                mView.updateSettingList(mModel.getListShowData());
                break;
            case 117:
                // Also posted by handleSDcardStatus when the card reports a total space of "0".
                mView.showSDCardNoneDialog();
                break;
            case 1679:
                ToastUtils.showToast(mContext, R.string.success);
                mView.hideLoading();
                break;
            case 1680:
                mView.hideLoading();
                ToastUtils.showToast(mContext, R.string.fail);
                break;

            // Both codes reach the model only through these delayed self-posted messages.
            case MSG_REQUEST_SD_FORMAT_PERCENT:
                mModel.requestSDFormatPercent();
                break;
            case MSG_REQUEST_SD_STORGE:
                mModel.requestSDStorage();
                break;

        }
        // Every message, handled here or not, then goes to the base presenter, whose result is
        // returned.
        return super.handleMessage(msg);
    }


    public void requestIsExistSDcard() {
        // The loading indicator stays until the model's reply is handled.
        mView.showLoading();
        mModel.isExistSDCard();
    }

    public void requestSDStorage() {
        // No loading indicator is shown for this request.
        mModel.requestSDStorage();
    }


    public void formatSDcard() {
            // The dialog exists before the format request is sent, so that poll results arriving
            // later have a bar to update.
            mProgressView = new ProgressView(mContext);
            mProgressView.initView();
            mProgressView.setMessage(mContext.getString(R.string.pps_formate_sd));
            mProgressView.show();
            mModel.formatSDCard();
    }


    private void handleSDStatus(Message msg) {
        mView.hideLoading();
        // arg1 0 is a status reply and arg1 1 shows the timeout dialog; any other arg1 only hides
        // loading.
        switch (msg.arg1) {
            case 0:
                L.d(TAG, msg.obj + " ------------------------------------");
                // A missing status is treated like a timeout.
                if(msg.obj == null) {
                    mView.showTimeOutDialog();
                    return;
                }
                // Unboxing requires obj to be an Integer; codes other than 2 to 5 fall through to
                // closing the no-card dialog.
                int code = ((int) msg.obj);
                if (code == DISPLAY_WRONG_CODE) {
                    mView.showSDCardErrorDialog();
                    return;
                }
                if (code == DISPLAY_INSUFFICIENT_CODE) {
                    mView.showSDCardMerroylessDialog();
                    return;
                }
                if (code == FORMAT_CODE) {
                    mView.showSDCardFormat();
                    return;
                }
                if(code == NO_SD_CODE){
                    mView.showSDCardNoneDialog();
                    return;
                }
                mView.dismissSDCardNoneDialog();
                break;
            case 1:
                mView.showTimeOutDialog();
                break;
        }
    }

    private void handleSDcardStatus(Message msg) {
        // arg1 1 means failure with text in obj; any other arg1 requires obj to be a
        // CameraSDInfoBean.
        if (msg.arg1 == 1) {
            ToastUtils.showToast(mContext, (String) msg.obj);
            return;
        }
        CameraSDInfoBean cameraSDInfoBean = (CameraSDInfoBean) msg.obj;
        // Total space is compared as the string "0". Zero is treated as no card through message
        // 117; any other value, including null, refreshes the list and shows the recycler view.
        if ("0".equals(cameraSDInfoBean.getTotalSpace())) {
            mHandler.sendEmptyMessage(117);
        } else {
            mView.updateSettingList(mModel.getListShowData());
            mView.showRecycleView();
        }
    }



    /**
     * The cast requires the model to extend BaseModel; it is torn down before the base presenter.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
