package com.tuya.smart.camera.base.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * One function of a camera's settings lists: whether the camera has it, the list items that show it, and what the
 * user's click, switch or check does.
 */
public interface ICameraFunc {

    enum OPERATE_TYPE {CLICK, SWITCH, CHECK}

    String getId();

    boolean isSupport();

    List<IDisplayableItem> getDisplayableItemClassType(Context context);

    boolean onOperate(String id, OPERATE_TYPE type, boolean isChecked, Handler handler);
}
