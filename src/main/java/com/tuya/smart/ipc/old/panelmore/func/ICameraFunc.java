package com.tuya.smart.ipc.old.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * One entry of an old camera settings list: the rows it shows and what a click, a switch or a check on them does.
 */
public interface ICameraFunc {

    /**
     * CLICK is for a plain row, SWITCH for a toggle, and CHECK for one choice among checked rows.
     */
    enum OPERATE_TYPE {
        CLICK, SWITCH, CHECK
    }

    String getId();

    boolean isSupport();

    List<IDisplayableItem> getDisplayableItemClassType(Context context);

    /**
     * The id may carry a suffix after getId(), as in FuncRecordModel. value is the new switch or
     * check state.
     */
    void onOperate(String id, OPERATE_TYPE operateType, boolean value, Handler handler);
}
