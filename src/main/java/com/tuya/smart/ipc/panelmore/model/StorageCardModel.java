/*
 * Backs the storage-card settings page of a camera. It builds the item list from five function
 * objects, routes user actions to the matching function, and turns camera notify events into
 * handler messages. The functions are created once in the constructor, in display order. Requests
 * go to mMQTTCamera and their results come back later through onEventMainThread. Most results are
 * posted with arg1 0 for success and 1 for failure.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.panelmore.func.FuncRecordAlarmTimer;
import com.tuya.smart.ipc.panelmore.func.FuncRecordModel;
import com.tuya.smart.ipc.panelmore.func.FuncSDCardFormat;
import com.tuya.smart.ipc.panelmore.func.FuncSDCardRecordSwitch;
import com.tuya.smart.ipc.panelmore.func.FuncSDCardStorage;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageFactory;

public class StorageCardModel extends BasePanelMoreModel
        implements IStorageCardModel {

    /**
     * Message codes posted to mHandler. The record success and failure codes are 111 and 112 in
     * decimal, which matches the note in onEventMainThread.
     */
    public static final int MSG_MOTION_MONITOR_RECORD_SUCC = 0x6f;
    public static final int MSG_MOTION_MONITOR_RECORD_FAIL = 0x70;
    public static final int MSG_UMOUNT_SUCC = 0x71;
    public static final int MSG_UMOUNT_FAIL = 0x72;
    public static final int MSG_FORMAT_SUCC = 0x73;
    public static final int MSG_FORMAT_FAIL = 0x74;
    public static final int MSG_SDCARD_IS_NONE = 0x75;
    public static final int MSG_RECORD_MODE = 0x76;
    public static final int MSG_ALARM_TIMER = 0x77;
    public static final int MSG_OPERATE_SUCC = 0x68f;
    public static final int MSG_OPERATE_FAIL = 0x690;

    /**
     * Rebuilt on every getListShowData call and returned as the same instance, so a list a caller
     * still holds is cleared and refilled by the next call.
     */
    private List<IDisplayableItem> mData = new ArrayList<>();
    /**
     * The order here sets both the display order and which function wins a lookup when ids could
     * match more than one.
     */
    private List<ICameraFunc> mAllFuncList = new ArrayList<>();

    public StorageCardModel(Context context,
                            SafeHandler handler,
                            String devId) {
        super(context, devId, handler);
        initData();
    }

    private void initData() {
        mAllFuncList.add(new FuncSDCardStorage(mMQTTCamera));
        mAllFuncList.add(new FuncSDCardRecordSwitch(mMQTTCamera));
        mAllFuncList.add(new FuncRecordModel(MSG_RECORD_MODE, mMQTTCamera));
        mAllFuncList.add(new FuncRecordAlarmTimer(MSG_ALARM_TIMER, mMQTTCamera));
        mAllFuncList.add(new FuncSDCardFormat(mMQTTCamera));
    }

    private void initList() {
        // Clearing first keeps repeated calls from adding the same items twice.
        mData.clear();
        for (ICameraFunc func : mAllFuncList) {
            if (func.isSupport()) {
                // Unsupported functions add nothing, and a supported one may add several items.
                mData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }

    @Override
    public boolean isSDCardRecordSwitch() {
        return mMQTTCamera.isSDCardRecordSwitch();
    }

    @Override
    public void isExistSDCard() {
        if (mMQTTCamera.isSupportSDcardStatus()) {
            mMQTTCamera.requestSDStatus();
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initList();
        return mData;
    }

    @Override
    public void onOperateClick(String id) {
        // Only the first function with an equal id runs, and an id with no match is ignored.
        for (ICameraFunc func : mAllFuncList) {
            if (func.getId().equals(id)) {
                func.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false, mHandler);
                break;
            }
        }
    }

    @Override
    public void onOperateSwitch(String id, boolean isChecked) {
        for (ICameraFunc func : mAllFuncList) {
            if (func.getId().equals(id)) {
                func.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isChecked, mHandler);
                break;
            }
        }
    }

    @Override
    public void onOperateCheck(String id, boolean isChecked) {
        for (ICameraFunc func : mAllFuncList) {
            // A check item's id may extend its function's id. For example, a function with id "A"
            // also receives item id "A2" through startsWith.
            if (func.getId().equals(id) || id.startsWith(func.getId())) {
                func.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked, mHandler);
                break;
            }
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        super.onEventMainThread(model);
        switch (model.getAction()) {
            case MOTION_MONITOR:
                //success 111,  failure 112
                if (model.getSubAction() == CameraNotifyModel.SUB_ACTION.RECORD_NATIVE) {
                    if (model.getStatus() == 1) {
                        resultSuccess(MSG_MOTION_MONITOR_RECORD_SUCC, null);
                    } else {
                        // On failure the event's obj is cast to String and passed along as the
                        // error text.
                        resultError(MSG_MOTION_MONITOR_RECORD_FAIL, model.getErrorCode(), (String) model.getObj());
                    }
                }
                break;
            case SDCARD:
                sdcardEventDeal(model);
                break;
            case RECORD_MODEL:
            case SDCARD_RECORD_SWITCH:
                // 1203 is posted before the result for both actions, whatever the status.
                mHandler.sendEmptyMessage(1203);
                // Any status other than 1 counts as failure here, unlike the SD card cases below.
                if (model.getStatus() == 1) {
                    mHandler.sendEmptyMessage(MSG_OPERATE_SUCC);
                } else {
                    mHandler.sendEmptyMessage(MSG_OPERATE_FAIL);
                }
                break;
        }
    }

    private void sdcardEventDeal(CameraNotifyModel model) {
        switch (model.getSubAction()) {
            case SDCARD_STATUS:
                // Status 1 posts arg1 0 and status 2 posts arg1 1. Any other status posts nothing,
                // and the format, storage and progress cases below follow the same rule.
                switch (model.getStatus()) {
                    case 1:
                        mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(
                                2061, 0, model.getObj()));
                        break;
                    case 2:
                        mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(
                                2061, 1, model.getObj()));
                        break;
                }
                break;
            case UMOUNT:
                if (model.getStatus() == 1) {
                    resultSuccess(MSG_UMOUNT_SUCC, null);
                } else {
                    resultError(MSG_UMOUNT_FAIL, model.getErrorCode(), (String) model.getObj());
                }
                break;
            case FORMAT:
                switch (model.getStatus()) {
                    case 1:
                        mHandler.sendMessage(MessageFactory.createMessageWithArg(
                                2063, 0));
                        break;
                    case 2:
                        mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(
                                2063, 1, model.getErrorMsg()));
                        break;
                }
                break;
            case REQUEST_STORAGE:
                switch (model.getStatus()) {
                    case 1:
                        mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(
                                2060, 0, model.getObj()));
                        break;
                    case 2:
                        mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(
                                2060, 1, model.getErrorMsg()));
                        break;
                }
                break;
            case PROGRESS:
                switch (model.getStatus()) {
                    case 1:
                        mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(
                                2062, 0, model.getObj()));
                        break;
                    case 2:
                        mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(
                                2062, 1, model.getErrorMsg()));
                        break;
                }
                break;
        }
    }

    @Override
    public void requestSDFormatPercent() {
        // With no camera the request is skipped and no result message will follow.
        if (mMQTTCamera != null) {
            mMQTTCamera.requestFormatStatus();
        }
    }

    @Override
    public void requestSDStorage() {
        if (mMQTTCamera != null) {
            mMQTTCamera.requestSDStorage();
        }
    }

    @Override
    public void formatSDCard() {
        if (mMQTTCamera != null) {
            mMQTTCamera.formatSdcard();
        }
    }

    @Override
    public String getDevId() {
        return mDeviceBean != null ? mDeviceBean.getDevId() : null;
    }
}
