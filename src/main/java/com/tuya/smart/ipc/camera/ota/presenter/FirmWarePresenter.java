/*
 * Runs a firmware upgrade screen. The model gets this presenter's handler and reports back through
 * numbered messages, which handleMessage sends to version-check, progress and failure callbacks;
 * these refresh the view's list or show toasts. When the screen resumes during an upgrade, the
 * presenter posts itself a message that re-runs the version check, and onPuase removes that
 * message. A progress value of at least 100, a negative progress value, or message 3015 schedules
 * a delayed exit. That exit shows a success toast and closes the view with RESULT_UPGRADE_SUCC.
 */
package com.tuya.smart.ipc.camera.ota.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.camera.ota.R;
import com.tuya.smart.ipc.camera.ota.model.FirmWareInfoModel;
import com.tuya.smart.ipc.camera.ota.model.IFirmWareInfoModel;
import com.tuya.smart.ipc.camera.ota.view.IFirmWareInfoView;

import unnamed.ToastUtils;

public class FirmWarePresenter extends BasePresenter {

    private static final int MESSAGE_DELAY_SHORT = 1000;
    private static final int MESSAGE_DELAY_MEDIUM = 2000;
    private static final int MSG_REQUEST_UPGRADE_PERCENT = 3020;
    private static final int MSG_REQUEST_UPGRADE_SUCC_EXIT = 3021;
    private static final int FULL_PERCENT = 100;

    private static final String TAG = FirmWarePresenter.class.getSimpleName();
    /**
     * Result code passed to mView.exit when the success-exit message fires.
     */
    public static final int RESULT_UPGRADE_SUCC = 11100;
    private IFirmWareInfoView mView;
    private IFirmWareInfoModel mModel;
    private Context mContext;


    public FirmWarePresenter(Context context, IFirmWareInfoView view, String devId) {
        super(context);
        mContext = context;
        mView = view;
        // The model gets mHandler so that its results arrive as Messages in handleMessage. The
        // list is drawn at once from whatever the model holds at construction.
        mModel = new FirmWareInfoModel(context, mHandler, devId);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 3005 to 3015 are handled by number here; only the last two cases use constants
        // defined in this class.
        switch (msg.what) {
            case 3005:
                mModel.checkVersion();
                break;
            case 3006:
                L.e(TAG, "handleMessage: " + "MSG_UPDATE_LIST_FiRMWARE");
                mModel.firmwareUpgrade();
                break;
            case 3010:
                L.e(TAG, "handleMessage: ");
                versionCheckSuccCallback(msg);
                break;

            case 3013:
                updateUpgradeCallback(msg);
                break;

            case 3014:
                resultFailCallback(msg);
                break;
            // 3011 takes the same path as 3010.
            case 3011:
                versionCheckSuccCallback(msg);
                break;
            case 3015: {
                //延迟后退出页面
                mHandler.sendEmptyMessageDelayed(MSG_REQUEST_UPGRADE_SUCC_EXIT, MESSAGE_DELAY_SHORT);
                break;
            }
            // Posted from onResume only while the upgrade status is 2; it re-runs the same
            // checkVersion call as 3005.
            case MSG_REQUEST_UPGRADE_PERCENT:
                mModel.checkVersion();
                break;
            case MSG_REQUEST_UPGRADE_SUCC_EXIT:
                mView.showToast(R.string.upgrade_success);
                mView.exit(RESULT_UPGRADE_SUCC);
                break;

        }
        // Every message, handled here or not, is also passed to the base class.
        return super.handleMessage(msg);
    }

    public void updateListShowData() {
        mView.updateSettingList(mModel.getListShowData());
    }
    private void versionCheckSuccCallback(Message message) {
        Result result = (Result) message.obj;
        UpgradeInfoBean infoBean = (UpgradeInfoBean) result.getObj();
        // Only status 0 shows the no-update toast; a null bean or any other status still refreshes
        // the list.
        if (infoBean != null && infoBean.getUpgradeStatus() == 0) {
            mView.showToast(R.string.firmware_no_update_title);

        }
        mView.updateSettingList(mModel.getListShowData());
    }

    private void updateUpgradeCallback(Message msg) {
        Result result = (Result) msg.obj;
        // result.getObj() must hold an Integer here; the cast unboxes it.
        final int percent = (int) result.getObj();

        // The list refresh is posted, so it runs after this message finishes.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                L.e(TAG, "run: " + percent);
                mView.updateSettingList(mModel.getListShowData());
            }
        });


        // Example: percent 100 or -1 schedules the exit after 1000 ms, while 57 only refreshes the
        // list.
        if (percent >= FULL_PERCENT || percent < 0) {
            mHandler.sendEmptyMessageDelayed(MSG_REQUEST_UPGRADE_SUCC_EXIT, MESSAGE_DELAY_SHORT);
        }
    }

    private void resultFailCallback(Message msg) {
        //  收到该消息，升级失败
        Result result = (Result) msg.obj;
        // Shows the error text from the result; the list is not refreshed.
        ToastUtils.showToast(mContext, result.getError());
    }


    public void onClick(String mode) {
        mModel.onOperateClickItem(mode);
    }

    /**
     * Removes only pending percent messages; a queued success-exit message still fires.
     */
    public void onPuase() {
        removeMessage();
    }

    public void onResume() {
        UpgradeInfoBean infoBean = mModel.getUpgradeInfo();
        if (infoBean != null && infoBean.getUpgradeStatus() == 2) {
            mHandler.sendEmptyMessage(MSG_REQUEST_UPGRADE_PERCENT);
        }
    }

    private void removeMessage() {
        mHandler.removeMessages(MSG_REQUEST_UPGRADE_PERCENT);
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
        super.onDestroy();
    }
}
