/*
 * SD card recording on/off switch under an "SD card record" title row. The switch state is read
 * from the camera manager when the list is built, and toggling the switch sets the manager's
 * value. FuncRecordModel's isSupport also requires this switch to be on.
 */
package com.tuya.smart.ipc.old.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.ipc.old.panelmore.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.NormaItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.SwitchItem;
import com.tuya.smart.ipc.old.panelmore.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the camera records on its SD card.
 */
public class FuncSDCardRecordSwitch extends DpFunc {

    public FuncSDCardRecordSwitch(ITuyaMqttCameraDeviceManager mqttCameraDeviceManager) {
        super(mqttCameraDeviceManager);
    }

    @Override
    public String getId() {
        // Fixed id given to the switch row, so switch events for it arrive carrying this string.
        return "FuncSDCardRecordSwitch";
    }

    @Override
    public boolean isSupport() {
        return mITuyaSmartCamera.isSupportSDCardRecordSwitch();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_sdcard_record_switch;
    }

    @Override
    Object getCurrentValue() {
        return mITuyaSmartCamera.isSDCardRecordSwitch();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        list.add(DelegateUtil.generateTitleItem("", context.getString(R.string.ipc_sdcard_record)));
        // Reads the manager directly rather than through getCurrentValue, which gives the same
        // value.
        list.add(new SwitchItem(getId(), context.getString(getNameResId()), NormaItem.LOCATE.START,
                mITuyaSmartCamera.isSDCardRecordSwitch()));
        return list;
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE operateType, boolean value, Handler handler) {
        if (operateType == OPERATE_TYPE.SWITCH) {
            // Only SWITCH events act. The id is not checked, so any switch routed here sets the
            // recording state.
            mITuyaSmartCamera.setSDCardRecordSwitch(value);
        }
    }
}
