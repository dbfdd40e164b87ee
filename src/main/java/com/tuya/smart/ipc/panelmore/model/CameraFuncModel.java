/*
 * The basic-functions list, built from two anonymous DevFunc rows: the talk mode, read from local
 * preferences, and the anti-flicker setting, read from camera data point 188. getListShowData
 * joins the supported rows in order; getCameraFuncById finds a row by id. A DEVICE_STATUS event
 * reports success or failure to the handler before the refresh message.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.cmera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera's basic functions: the talk mode (121) and the anti-flicker (123), each with its current value. A changed
 * data point refreshes the list (112).
 */
public class CameraFuncModel extends BasePanelMoreModel implements ICameraFuncModel {
    /**
     * This is the data point id for both the support check and the current value.
     */
    public static final String DP_ANTI_FLICKER = "188";

    /**
     * The base class keeps its copy private; the talk-mode row uses this one to open the device's
     * preferences.
     */
    private final String mDevId;
    private final List<ICameraFunc> mFuncs = new ArrayList<>();

    public CameraFuncModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        mDevId = devId;
        // The talk-mode row does not override isSupport, so DevFunc's default decides whether it
        // shows. Its value comes from local preferences, not from the camera.
        mFuncs.add(new DevFunc(121) {
            @Override
            public int getNameResId() {
                return R.string.ipc_talk_mode;
            }

            @Override
            public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
                // This reads "callmode", the key that CameraTalkModeModel.updateDuplex writes;
                // when nothing is stored the value is -1.
                int mode = new SharedPreferencesUtil(context, mDevId).getIntValue("callmode", -1);
                // Only 2 shows two-way; 1, -1 or any other value shows one-way.
                return item(getId(), context.getString(getNameResId()), mode == 2
                        ? context.getString(R.string.ipc_talk_mode_two_way) : context.getString(R.string.ipc_talk_mode_one_way));
            }
        });
        // The anti-flicker row appears only when the camera has data point 188.
        mFuncs.add(new DevFunc(123) {
            @Override
            public boolean isSupport() {
                return mMQTTCamera.isSupportDp(DP_ANTI_FLICKER);
            }

            @Override
            public int getNameResId() {
                return R.string.ipc_anti_flicker;
            }

            @Override
            public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
                // A null data-point value becomes "null" through String.valueOf and is shown as
                // off.
                return item(getId(), context.getString(getNameResId()),
                        antiFlickerName(context, String.valueOf(mMQTTCamera.getDpValue(DP_ANTI_FLICKER))));
            }
        });
    }

    /** The name of an anti-flicker value: "0" off, "1" 50 Hz, "2" 60 Hz. */
    public static String antiFlickerName(Context context, String value) {
        int[] names = {R.string.ipc_anti_flicker_off, R.string.ipc_anti_flicker_50, R.string.ipc_anti_flicker_60};
        // Any value other than "1" or "2", including "null" or an empty string, falls to index 0.
        // For example, "2" picks the 60 Hz label.
        int index = "1".equals(value) ? 1 : "2".equals(value) ? 2 : 0;
        return context.getString(names[index]);
    }

    /**
     * This wraps one clickable row at MIDDLE in a new list, the shape that
     * getDisplayableItemClassType returns.
     */
    private static List<IDisplayableItem> item(String id, String title, String value) {
        List<IDisplayableItem> list = new ArrayList<>();
        list.add(DelegateUtil.generateClickItem(id, title, value, NormaItem.LOCATE.MIDDLE, true));
        return list;
    }

    @Override
    public ICameraFunc getCameraFuncById(String id) {
        // This is a linear search by DevFunc id; it returns null when nothing matches, so callers
        // must check the result.
        for (ICameraFunc func : mFuncs) {
            if (func.getId().equals(id)) {
                return func;
            }
        }
        return null;
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        List<IDisplayableItem> list = new ArrayList<>();
        // Rows keep the order the funcs were added, talk mode then anti-flicker; an unsupported
        // func adds nothing.
        for (ICameraFunc func : mFuncs) {
            if (func.isSupport()) {
                list.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
        return list;
    }

    @Override
    public String getDevId() {
        return mDevId;
    }

    @Override
    public void startCalibrate() {
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        // The base class handles removal and rename first.
        super.onEventMainThread(model);
        if (model.getAction() == CameraNotifyModel.ACTION.DEVICE_STATUS) {
            // 120 is sent on success and 119 otherwise; 112 always follows, so the list is rebuilt
            // after the result is reported.
            mHandler.sendEmptyMessage(model.getStatus() == CameraNotifyModel.STATUS_SUCCESS ? 120 : 119);
            mHandler.sendEmptyMessage(112);
        }
    }
}
