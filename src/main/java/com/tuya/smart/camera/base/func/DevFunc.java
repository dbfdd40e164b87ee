/*
 * Turns a device-level setting into a single clickable row whose id is the message code as text;
 * for example, a msgWhat of 5 gives the id "5". A click on that row posts the code to the page's
 * handler as an empty message.
 */
package com.tuya.smart.camera.base.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.cmera.uiview.adapter.item.NormaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A settings entry of the device (not of a data point): one row with its name; a click hands its message to the page.
 */
public abstract class DevFunc implements ICameraFunc {
    protected final int mMsgWhat;

    public DevFunc(int msgWhat) {
        mMsgWhat = msgWhat;
    }

    public abstract int getNameResId();

    @Override
    public String getId() {
        return String.valueOf(mMsgWhat);
    }

    @Override
    public boolean isSupport() {
        // The base always shows the row; a subclass overrides this to hide it.
        return true;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        // One row, with an empty value text.
        list.add(DelegateUtil.generateClickItem(getId(), context.getString(getNameResId()), "",
                NormaItem.LOCATE.MIDDLE, true));
        return list;
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE operateType, boolean value, Handler handler) {
        // Switch and check operations are ignored, and so are id and value.
        if (operateType == OPERATE_TYPE.CLICK) {
            handler.sendEmptyMessage(mMsgWhat);
        }
    }
}
