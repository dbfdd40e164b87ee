/*
 * Base for settings rows backed by a camera data point, read through the MQTT camera manager held
 * for subclasses. A subclass supplies the name and the current value; the row shows the value as
 * text and, if a message code was given, a click sends that code to the page's Handler. Without
 * one, mMsgWhat stays -1, the row id is "-1" and clicks do nothing.
 */
package com.tuya.smart.ipc.old.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.ipc.old.panelmore.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.NormaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A settings entry of one of the camera's data points: its name and current value; a click hands its message to the
 * page (a negative message id: none).
 */
public abstract class DpFunc implements ICameraFunc {
    protected ITuyaMqttCameraDeviceManager mITuyaSmartCamera;
    /**
     * -1 marks no message; only values zero or above are sent.
     */
    protected int mMsgWhat = -1;

    public DpFunc(ITuyaMqttCameraDeviceManager mqttCameraDeviceManager) {
        mITuyaSmartCamera = mqttCameraDeviceManager;
    }

    public DpFunc(ITuyaMqttCameraDeviceManager mqttCameraDeviceManager, int msgWhat) {
        this(mqttCameraDeviceManager);
        mMsgWhat = msgWhat;
    }

    public abstract int getNameResId();

    abstract Object getCurrentValue();

    public String getDescribe(Context context) {
        Object value = getCurrentValue();
        // A null value shows as an empty string; any other object goes through String.valueOf,
        // e.g. Integer 3 becomes "3".
        return value == null ? "" : String.valueOf(value);
    }

    @Override
    public String getId() {
        return String.valueOf(mMsgWhat);
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        list.add(DelegateUtil.generateClickItem(getId(), context.getString(getNameResId()), getDescribe(context),
                NormaItem.LOCATE.MIDDLE, true));
        return list;
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE operateType, boolean value, Handler handler) {
        if (operateType == OPERATE_TYPE.CLICK && mMsgWhat >= 0) {
            handler.sendEmptyMessage(mMsgWhat);
        }
    }
}
