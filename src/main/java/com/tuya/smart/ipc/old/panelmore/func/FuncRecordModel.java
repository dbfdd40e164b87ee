/*
 * Record mode chooser: a title row followed by two check rows, event and continuous. It is offered
 * only while the camera supports record mode and SD card recording is switched on. Each row id is
 * the fixed id plus the mode digit. A check publishes that digit as the SD record mode data point,
 * tagged with the record model action.
 */
package com.tuya.smart.ipc.old.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.item.CheckClickItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.NormaItem;
import com.tuya.smart.ipc.old.panelmore.utils.DelegateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * How the camera records while recording is on: on events ("1") or continuously ("2"), checked in the list.
 */
public class FuncRecordModel extends DpFunc {

    public FuncRecordModel(ITuyaMqttCameraDeviceManager mqttCameraDeviceManager) {
        super(mqttCameraDeviceManager);
    }

    @Override
    public String getId() {
        // A fixed id rather than a message-based one, because onOperate strips this prefix from a
        // row id to recover the mode.
        return "FuncRecordModel";
    }

    @Override
    public boolean isSupport() {
        return mITuyaSmartCamera.isSupportRecordModel() && mITuyaSmartCamera.isSDCardRecordSwitch();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_record_mode;
    }

    @Override
    Object getCurrentValue() {
        return mITuyaSmartCamera.getRecordModel();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        // String.valueOf turns a null mode into "null", which matches neither digit, so both rows
        // show unchecked.
        String current = String.valueOf(getCurrentValue());
        List<IDisplayableItem> list = new ArrayList<>();
        list.add(DelegateUtil.generateTitleItem("", context.getString(getNameResId())));
        list.add(DelegateUtil.generateCheckClickItem(getId() + "1", context.getString(R.string.ipc_record_mode_event), "",
                NormaItem.LOCATE.START, "1".equals(current) ? CheckClickItem.CHECK_STATUS.ON : CheckClickItem.CHECK_STATUS.OFF, false));
        list.add(DelegateUtil.generateCheckClickItem(getId() + "2", context.getString(R.string.ipc_record_mode_continuous), "",
                NormaItem.LOCATE.END, "2".equals(current) ? CheckClickItem.CHECK_STATUS.ON : CheckClickItem.CHECK_STATUS.OFF, false));
        return list;
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE operateType, boolean value, Handler handler) {
        if (operateType == OPERATE_TYPE.CHECK) {
            // For id "FuncRecordModel2", the text after the 15-character prefix is "2", and that
            // is what gets published; clicks and switches are ignored.
            mITuyaSmartCamera.publishDp(MqttIPCCameraDeviceManager.DP_SD_RECORD_MODE, id.substring(getId().length()),
                    CameraNotifyModel.ACTION.RECORD_MODEL, CameraNotifyModel.SUB_ACTION.SET_STATUS);
        }
    }
}
