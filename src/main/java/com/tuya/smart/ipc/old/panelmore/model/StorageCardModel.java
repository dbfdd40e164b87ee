/*
 * Runs the storage card settings screen for one device. Four fixed entries (card storage, record
 * switch, record mode and format) are built once against the inherited camera. They are filtered
 * by support into rows on each list request, and they receive click, switch and check operations
 * by id. Card status, storage, format, unmount and progress events arriving in onEventMainThread
 * become handler messages. The request methods only ask the camera; results come back later as
 * events.
 */
package com.tuya.smart.ipc.old.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.func.FuncRecordModel;
import com.tuya.smart.ipc.old.panelmore.func.FuncSDCardFormat;
import com.tuya.smart.ipc.old.panelmore.func.FuncSDCardRecordSwitch;
import com.tuya.smart.ipc.old.panelmore.func.FuncSDCardStorage;
import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageFactory;

public class StorageCardModel extends BasePanelMoreModel  implements IStorageCardModel{
    public static final int MSG_MOTION_MONITOR_RECORD_SUCC = 111;
    public static final int MSG_MOTION_MONITOR_RECORD_FAIL = 112;
    public static final int MSG_UMOUNT_SUCC = 113;
    public static final int MSG_UMOUNT_FAIL = 114;
    public static final int MSG_FORMAT_SUCC = 115;
    public static final int MSG_FORMAT_FAIL = 116;
    public static final int MSG_SDCARD_IS_NONE = 117;

    public static final int MSG_OPERATE_SUCC = 1679;
    public static final int MSG_OPERATE_FAIL = 1680;
    public static final int MSG_UPDATE_LIST = 1678;

    /**
     * Cleared and refilled on each getListShowData call, and the same instance is returned every
     * time.
     */
    private List<IDisplayableItem> mData = new ArrayList<>();
    /**
     * Built once in the constructor. Its order is the row order and also the matching order used
     * by the operate methods.
     */
    private List<ICameraFunc> mAllFuncList = new ArrayList<>();

    public StorageCardModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        initData();
    }

    private void initData() {
        mAllFuncList.add(new FuncSDCardStorage(mMQTTCamera));
        mAllFuncList.add(new FuncSDCardRecordSwitch(mMQTTCamera));
        mAllFuncList.add(new FuncRecordModel(mMQTTCamera));
        mAllFuncList.add(new FuncSDCardFormat(mMQTTCamera));
    }

    private void initList(){
        mData.clear();
        for (ICameraFunc func : mAllFuncList) {
            if (func.isSupport()){
                mData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }

    /**
     * Sends nothing when the camera does not report support for card status.
     */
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

    /**
     * Only the first entry with an equal id receives the click; onOperateSwitch follows the same
     * rule.
     */
    @Override
    public void onOperateClick(String contentId) {
        for (ICameraFunc func : mAllFuncList) {
            if (func.getId().equals(contentId)){
                func.onOperate(contentId, ICameraFunc.OPERATE_TYPE.CLICK, false, mHandler);
                return;
            }
        }
    }

    @Override
    public void onOperateSwitch(String contentId, boolean on) {
        for (ICameraFunc func : mAllFuncList) {
            if (func.getId().equals(contentId)){
                func.onOperate(contentId, ICameraFunc.OPERATE_TYPE.SWITCH, on, mHandler);
                return;
            }
        }
    }

    /**
     * An entry also matches when contentId starts with its id, so a content id made of an entry id
     * plus a suffix reaches that entry. The first match in list order wins.
     */
    @Override
    public void onOperateCheck(String contentId, boolean check) {
        for (ICameraFunc func : mAllFuncList) {
            if (func.getId().equals(contentId) || contentId.startsWith(func.getId())){
                func.onOperate(contentId, ICameraFunc.OPERATE_TYPE.CHECK, check, mHandler);
                return;
            }
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        super.onEventMainThread(model);
        switch (model.getAction()) {
            // Only the RECORD_NATIVE sub-action is handled. Status 1 counts as success; any other
            // status reports failure, passing the event object as the error message.
            case MOTION_MONITOR:
                if (model.getSubAction() == CameraNotifyModel.SUB_ACTION.RECORD_NATIVE) {
                    if (model.getStatus() == 1) {
                        resultSuccess(MSG_MOTION_MONITOR_RECORD_SUCC, null);
                    } else {
                        resultError(MSG_MOTION_MONITOR_RECORD_FAIL, model.getErrorCode(), (String) model.getObj());
                    }
                }
                break;
            case SDCARD:
                sdcardEventDeal(model);
                break;
            // The list refresh is posted before the outcome, so it is sent on failure as well.
            // Status 1 posts MSG_OPERATE_SUCC; any other status posts MSG_OPERATE_FAIL.
            case SDCARD_RECORD_SWITCH:
            case RECORD_MODEL:
                mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                if (model.getStatus() == 1){
                    mHandler.sendEmptyMessage(MSG_OPERATE_SUCC);
                }else {
                    mHandler.sendEmptyMessage(MSG_OPERATE_FAIL);
                }
                break;
        }
    }

    /**
     * For each sub-action, arg 0 carries the result object on status 1, and arg 1 carries the
     * error message on status 2. Statuses other than 1 and 2 post nothing for storage, format and
     * progress.
     */
    private void sdcardEventDeal(CameraNotifyModel model) {
        switch (model.getSubAction()) {
            case SDCARD_STATUS:
                mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2061, 0, model.getObj()));
                break;
            case REQUEST_STORAGE:
                switch (model.getStatus()) {
                    case 1:
                        mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2060, 0, model.getObj()));
                        break;
                    case 2:
                        mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2060, 1, model.getErrorMsg()));
                        break;
                }
                break;
            case FORMAT:
                switch (model.getStatus()) {
                    case 1:
                        mHandler.sendMessage(MessageFactory.createMessageWithArg(2063, 0));
                        break;
                    case 2:
                        mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2063, 1, model.getErrorMsg()));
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
            case PROGRESS:
                switch (model.getStatus()) {
                    case 1:
                        mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2062, 0, model.getObj()));
                        break;
                    case 2:
                        mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2062, 1, model.getErrorMsg()));
                        break;
                }
                break;
        }

        // Runs after the switch for every sub-action. For example, a FORMAT event with status 2
        // posts 2063 with arg 1 and then 2061 with arg 1.
        if (model.getStatus() == 2) {
            mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2061, 1, model.getObj()));
        }
    }

    /**
     * These three methods only send requests, and each does nothing when there is no camera
     * object.
     */
    @Override
    public void requestSDFormatPercent() {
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
}
