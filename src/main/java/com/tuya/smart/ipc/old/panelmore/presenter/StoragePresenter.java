/*
 * Runs the storage card settings screen: card presence checks, formatting with a progress dialog,
 * and reloading capacity. The constructor casts the view to IStorageCardView and fills the list
 * from StorageCardModel. User actions go to the model's click, switch, check and card requests,
 * and its replies arrive in handleMessage. Formatting is a polling loop. The presenter posts
 * MSG_REQUEST_SD_FORMAT_PERCENT to its own handler and asks the model for the percent. It repeats
 * until the value reaches 100 or goes negative, then requests storage again. mProgressView is
 * shared by formatSDcard, the 2059 reply and the polling code.
 */
package com.tuya.smart.ipc.old.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.devicecontrol.bean.CameraSDInfoBean;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.model.IStorageCardModel;
import com.tuya.smart.ipc.old.panelmore.model.StorageCardModel;
import com.tuya.smart.ipc.old.panelmore.view.IBaseListView;
import com.tuya.smart.ipc.old.panelmore.view.IStorageCardView;
import com.tuya.smart.uispecs.component.ProgressView;

import unnamed.ToastUtils;

public class StoragePresenter extends BasePresenter {

    /**
     * Status values compared with msg.obj in handleSDStatus. Any other value closes the no-card
     * dialog.
     */
    private static final int FORMAT_CODE = 4;
    private static final int NO_SD_CODE = 5;
    private static final int DISPLAY_INSUFFICIENT_CODE = 3;
    private static final int DISPLAY_WRONG_CODE = 2;
    private static final String TAG = "StoragePresenter huohuo";
    /**
     * Passed to ProgressView.setProgress with each percent.
     */
    private static final int TIME_SPACE = 150;
    private static final int FULL_PERCENT = 100;
    /**
     * Delays in milliseconds. Polling waits 1000 between percent requests and 2000 after a reply
     * whose arg1 is not 0.
     */
    private static final int MESSAGE_DELAY_LONG = 2000;
    private static final int MESSAGE_DELAY_SHORT = 1000;

    /**
     * Private codes the presenter posts to its own handler to trigger model requests later. They
     * share handleMessage with the model's codes.
     */
    private static final int MSG_REQUEST_SD_FORMAT_PERCENT = 1025;
    private static final int MSG_REQUEST_SD_STORGE = 1026;
    private Context mContext;
    private IStorageCardView mView;
    private IStorageCardModel mModel;
    /**
     * The dialog for a running format. It is null when none is shown and is set back to null when
     * polling ends.
     */
    private ProgressView mProgressView;

    public StoragePresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mContext = context;
        // The view must implement IStorageCardView, or this cast throws ClassCastException.
        mView = (IStorageCardView) view;
        mModel = new StorageCardModel(mContext, mHandler, devId);
        mView.updateSettingList(mModel.getListShowData());
    }

    public void onClick(String key) {
        mView.showLoading();
        mModel.onOperateClick(key);
    }

    public void onSwitch(String key, boolean value) {
        mView.showLoading();
        mModel.onOperateSwitch(key, value);
    }

    public void onChecked(String key, boolean value) {
        mView.showLoading();
        mModel.onOperateCheck(key, value);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Unlike 1679 and 1680, codes 111 and 112 also redraw the list after the toast.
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
            case 2064:
                mView.hideLoading();
                mView.confirmSDCardFormatDialog();
                break;
            // When arg1 is 1, the error text in msg.obj is shown. Otherwise a progress dialog is
            // created here and the first percent request goes out one second later.
            case 2059:
                if (msg.arg1 == 1) {
                    ToastUtils.showToast(mContext, (String) msg.obj);
                } else {
                    mProgressView = new ProgressView(mContext);
                    mProgressView.initView();
                    mProgressView.setMessage(mContext.getString(R.string.pps_formate_sd));
                    mProgressView.show();
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT);
                }
                break;
            // Like 2059, but no new dialog is made. Polling updates whatever mProgressView already
            // holds.
            case 2063:
                mView.hideLoading();
                if (msg.arg1 == 1) {
                    ToastUtils.showToast(mContext, (String) msg.obj);
                } else {
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT);
                }
                break;
            case 2062:
                updateSDFormatCallback(msg);
                break;
            case 2060:
                handleSDcardStatus(msg);
                break;
            case 2061:
                handleSDStatus(msg);
                break;
            // The presenter's own delayed messages land here and become model requests.
            case MSG_REQUEST_SD_FORMAT_PERCENT:
                mModel.requestSDFormatPercent();
                break;
            case MSG_REQUEST_SD_STORGE:
                mModel.requestSDStorage();
                break;
            // Code 117 is also posted by handleSDcardStatus when the card reports zero total
            // space.
            case 117:
                mView.showSDCardNoneDialog();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    // Polls the format progress until it reaches 100%, then reloads the storage info
    private void updateSDFormatCallback(Message msg) {
        // When arg1 is 0, msg.obj holds the percent. Any other arg1 retries after the longer 2000
        // ms delay.
        if (msg.arg1 == 0) {
            // String.valueOf lets msg.obj be an Integer or a String. Non-numeric text throws
            // NumberFormatException.
            int percent = Integer.parseInt(String.valueOf(msg.obj));
            // If no dialog exists, the reply is dropped and no further poll is scheduled.
            if (mProgressView != null) {
                if (percent >= 0 && percent <= FULL_PERCENT) {
                    mProgressView.setProgress(percent, TIME_SPACE);
                }
                // Worked cases: 40 updates the bar and polls again after 1000 ms. -1 shows fail
                // and closes the dialog. 100 shows success, closes the dialog and reloads storage
                // after 1000 ms. 120 skips setProgress but takes the same success path.
                if (percent >= 0 && percent < FULL_PERCENT) {
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT);
                } else if (percent < 0) {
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

    public void requestIsExistSDcard() {
        mView.showLoading();
        mModel.isExistSDCard();
    }

    public void requestSDStorage() {
        mModel.requestSDStorage();
    }

    /**
     * The dialog is shown before the model is asked to format, so percent replies have something
     * to update.
     */
    public void formatSDcard() {
        mProgressView = new ProgressView(mContext);
        mProgressView.initView();
        mProgressView.setMessage(mContext.getString(R.string.pps_formate_sd));
        mProgressView.show();
        mModel.formatSDCard();
    }

    private void handleSDStatus(Message msg) {
        mView.hideLoading();
        // The loading view is hidden for every arg1. arg1 1 and a null obj both show the time-out
        // dialog, and other arg1 values do nothing more.
        switch (msg.arg1) {
            case 1:
                mView.showTimeOutDialog();
                break;
            case 0:
                L.d(TAG, msg.obj + " ------------------------------------");
                if (msg.obj == null) {
                    mView.showTimeOutDialog();
                    return;
                }
                // The cast unboxes msg.obj, so it must be an Integer here. For example, 3 shows
                // the low-space dialog, 4 the format prompt, and 1 closes the no-card dialog.
                int statusCode = (int) msg.obj;
                if (statusCode == DISPLAY_WRONG_CODE) {
                    mView.showSDCardErrorDialog();
                } else if (statusCode == DISPLAY_INSUFFICIENT_CODE) {
                    mView.showSDCardMerroylessDialog();
                } else if (statusCode == FORMAT_CODE) {
                    mView.showSDCardFormat();
                } else if (statusCode == NO_SD_CODE) {
                    mView.showSDCardNoneDialog();
                } else {
                    mView.dismissSDCardNoneDialog();
                }
                break;
            default:
                break;
        }
    }

    private void handleSDcardStatus(Message msg) {
        if (msg.arg1 == 1) {
            ToastUtils.showToast(mContext, (String) msg.obj);
            return;
        }
        // For any arg1 other than 1, msg.obj must be a CameraSDInfoBean.
        CameraSDInfoBean cameraSDInfoBean = (CameraSDInfoBean) msg.obj;
        String totalGB = cameraSDInfoBean.getTotalSpace();
        // A total space of "0" means no card is present
        if ("0".equals(totalGB)) {
            // Posting 117 lets handleMessage show the no-card dialog, as for the model's own 117.
            mHandler.sendEmptyMessage(117);
        } else {
            mView.updateSettingList(mModel.getListShowData());
            mView.showRecycleView();
        }
    }

    /**
     * Only the model is released here.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
    }
}
