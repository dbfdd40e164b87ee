/*
 * Device row for the basic feature list. Unlike its base it shows a fixed hint as its value text,
 * and it reads both strings through the context from ServiceLocator rather than the one passed in;
 * a click still sends the message code.
 */
package com.tuya.smart.ipc.old.panelmore.func;

import android.content.Context;


import com.tuya.smart.ipc.old.panelmore.utils.DelegateUtil;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.NormaItem;
import com.tuya.smart.ipc.old.panelmore.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ServiceLocator;

public class FuncBaseSetting extends DevFunc {

    public FuncBaseSetting(int msgWhat) {
        super(msgWhat);
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        list.add(DelegateUtil.generateClickItem(getId(),
                ServiceLocator.getContext().getString(getNameResId()),
                ServiceLocator.getContext().getString(R.string.ipc_basic_feature_list_tips),
                NormaItem.LOCATE.MIDDLE,
                true));
        return list;
    }

    @Override
    public int getNameResId() {
        // Also gives the title of the row built above.
        return R.string.ipc_basic_feature_list;
    }
}
