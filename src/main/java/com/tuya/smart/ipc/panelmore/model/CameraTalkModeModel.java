/*
 * Builds the two-choice talk-mode list from the device's stored "callmode" and sends a pick to the
 * handler as the chosen mode number. updateDuplex only stores the mode; the next list build, and
 * CameraFuncModel's talk-mode row, read it back.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.cmera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.cmera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageFactory;

/**
 * The camera's talk mode, kept for the camera as its panel reads it ("callmode"): 1 one-way (press to talk), 2 two-way.
 * A choice comes back as 11111 with the mode.
 */
public class CameraTalkModeModel extends BaseModel implements ICameraTalkModeModel {
    private final SharedPreferencesUtil mPreferences;

    public CameraTalkModeModel(Context context, SafeHandler handler, String devId) {
        super(context, handler);
        // The preferences are opened with the device id, the same way CameraFuncModel reads them.
        mPreferences = new SharedPreferencesUtil(context, devId);
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        // The value is -1 when no mode has been stored yet.
        int mode = mPreferences.getIntValue("callmode", -1);
        List<IDisplayableItem> list = new ArrayList<>();
        // One-way is checked unless the mode is exactly 2, so a device with nothing stored (-1)
        // shows one-way selected. The item ids "1" and "2" are the mode numbers themselves.
        list.add(DelegateUtil.generateCheckClickItem("1", mContext.getString(R.string.ipc_talk_mode_one_way), "",
                NormaItem.LOCATE.START, mode == 2 ? CheckClickItem.CHECK_STATUS.OFF : CheckClickItem.CHECK_STATUS.ON, true));
        list.add(DelegateUtil.generateCheckClickItem("2", mContext.getString(R.string.ipc_talk_mode_two_way), "",
                NormaItem.LOCATE.END, mode == 2 ? CheckClickItem.CHECK_STATUS.ON : CheckClickItem.CHECK_STATUS.OFF, true));
        return list;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operateType, boolean value) {
        // Only the id matters: it becomes the mode number carried by message 11111, and
        // operateType and value are ignored. An id that is not a number makes Integer.valueOf
        // throw.
        mHandler.sendMessage(MessageFactory.createMessageWithObj(11111, Integer.valueOf(id)));
    }

    @Override
    public void updateDuplex(int mode) {
        // Nothing is sent to the camera here; the stored value is what the lists show.
        mPreferences.putIntValue("callmode", mode);
    }
}
