/*
 * Routes taps and toggle changes on the camera function list to the function object that the model
 * returns for each command id, and turns the handler messages that come back into view updates.
 * The model is built with this presenter's mHandler, and onClick and onSwitched also pass mHandler
 * into onOperate, so results come back to handleMessage as message codes. Those codes refresh the
 * list, open talk mode or volume settings, show success or failure toasts, or open a night mode
 * chooser. A choice in that chooser hands an enum to the model, whose reply also goes to mHandler.
 * onDestroy releases the model before the base presenter.
 */
package com.tuya.smart.ipc.old.panelmore.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.utils.Constants;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.activity.TalkModeActivity;
import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;
import com.tuya.smart.ipc.old.panelmore.model.CameraFuncModel;
import com.tuya.smart.ipc.old.panelmore.model.ICameraFuncModel;
import com.tuya.smart.ipc.old.panelmore.utils.WidgetUtil;
import com.tuya.smart.ipc.old.panelmore.view.IBaseListView;
import com.tuyasmart.stencil.adapter.ActionSheetAdapter;
import com.tuyasmart.stencil.bean.PanelMenuBean;

import java.util.ArrayList;

import unnamed.ToastUtils;
import com.tuya.smart.camera.base.utils.DialogUtils;

public class CameraFunctionPresenter extends BasePresenter {
    private Context mContext;
    private IBaseListView mView;
    private ICameraFuncModel mModel;
    public CameraFunctionPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mContext = context;
        mView = view;
        // The model keeps mHandler, so its asynchronous results are delivered to handleMessage on
        // this presenter.
        mModel = new CameraFuncModel(context, mHandler, devId);
    }

    /**
     * Unknown command ids are ignored without showing the loading indicator; for a known id the
     * spinner stays up until a handled message hides it.
     */
    public void onClick(String ptzCommand) {
        ICameraFunc func = mModel.getCameraFuncById(ptzCommand);
        if (func != null) {
            mView.showLoading();
            func.onOperate(ptzCommand, ICameraFunc.OPERATE_TYPE.CLICK, false, mHandler);
        }
    }

    /**
     * Unlike onClick, a switch change shows no loading indicator; isChecked is passed through
     * unchanged as the requested state.
     */
    public void onSwitched(String ptzCommand, boolean isChecked) {
        ICameraFunc func = mModel.getCameraFuncById(ptzCommand);
        if (func != null) {
            func.onOperate(ptzCommand, ICameraFunc.OPERATE_TYPE.SWITCH, isChecked, mHandler);
        }
    }

    /**
     * Returns true for each code handled here; any other code is left to the base presenter's
     * handler and its result is returned.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 110:
                // consumed without refreshing the list
                break;
            case 112:
                mView.updateSettingList(mModel.getListShowData());
                mView.hideLoading();
                break;
            case 121:
                Intent it = TalkModeActivity.getGotoTalkModeActivityIntent(mModel.getDevId(), mContext);
                mView.gotoActivity(it);
                mView.hideLoading();
                break;
            case 122:
                UrlRouterUtils.gotoTocoSetVolumeActivity(mContext, mModel.getDevId(), Constants.mCurrentThemeId);
                mView.hideLoading();
                break;
            case 109:
                mView.hideLoading();
                // Loading is hidden before the chooser opens; the cast requires the presenter's
                // context to be an Activity.
                chooseNightMode((Activity) mContext);
                //弹出选择框
                break;
            case 120:
                ToastUtils.showToast(mContext, R.string.success);
                mView.updateSettingList(mModel.getListShowData());
                mView.hideLoading();
                break;
            // A failure still refreshes the list, so rows show the model's current data after the
            // toast.
            case 119:
                ToastUtils.showToast(mContext, R.string.fail);
                mView.updateSettingList(mModel.getListShowData());
                mView.hideLoading();
                break;
            default:
                return super.handleMessage(msg);
        }

        return true;
    }

    public void updateSettingList() {
        mView.updateSettingList(mModel.getListShowData());
    }

    /**
     * Builds a bottom sheet from the night mode menu entries: a row tap runs the mapping listener
     * and then dismisses the dialog, and Cancel only dismisses it.
     */
    private void chooseNightMode(Activity context) {
        ArrayList<PanelMenuBean> data = WidgetUtil.getCameraSetNightModeMenu();
        LinearLayout mContentView = (LinearLayout) context.getLayoutInflater().inflate(
                R.layout.dialog_action_sheet, null);
        ListView actionListView = (ListView) mContentView.findViewById(R.id.dialog_action_sheet);
        TextView actionCancel = (TextView) mContentView.findViewById(R.id.dialog_action_sheet_cancel);
        final ActionSheetAdapter adapter = new ActionSheetAdapter(data, context);
        actionListView.setAdapter(adapter);
        final Dialog dialog = DialogUtils.createDialog(mContext, mContentView, R.style.Theme_BottomDialog);
        final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PanelMenuBean bean = adapter.getItem(position);
                // Menu ids map 0 to AUTO, 2 to CLOSE and 4 to OPEN; any other id leaves mode null
                // and nothing is sent to the model.
                int id_ = bean.getId();
                mView.showLoading();
                NightStatusMode mode = null;
                switch (id_) {
                    case 0:
                        mode = NightStatusMode.AUTO;
                        break;
                    case 2:
                        mode = NightStatusMode.CLOSE;
                        break;
                    case 4:
                        mode = NightStatusMode.OPEN;
                        break;
                }
                if(mode != null){
                    mModel.chooseNightMode(mode);
                }
            }
        };
        actionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClickListener.onItemClick(parent, view, position, id);
                dialog.dismiss();
            }
        });
        actionCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
