package com.tuya.smart.ipc.camera.tocopanel.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.toco.ITOCOCamera;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.cmera.uiview.adapter.item.SeekBarItem;
import com.tuya.smart.ipc.camera.tocopanel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The TOCO camera's intercom volume: a slider from 0 to 100 (the camera keeps tenths).
 */
public class FuncTocoDeviceVolume implements ICameraFunc {
    public static final String ID = "toco_device_volume";
    /**
     * Also becomes the slider's max, through SeekBarItem and setMax on the volume page.
     */
    private static final int MAX = 100;
    private final ITOCOCamera mTOCOCamera;

    public FuncTocoDeviceVolume(ITOCOCamera tocoCamera) {
        mTOCOCamera = tocoCamera;
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public boolean isSupport() {
        // Supported whenever a camera object exists; no capability of the camera is checked.
        return mTOCOCamera != null;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> items = new ArrayList<>();
        // A single slider whose id is ID. Its current value is set by the page, not here.
        items.add(new SeekBarItem(ID, context.getString(R.string.camlive_toco_volume), MAX));
        return items;
    }

    /** The slider's value goes through the volume model; clicks, switches and checks do nothing here. */
    @Override
    public void onOperate(String id, OPERATE_TYPE type, boolean isChecked, Handler handler) {
    }
}
