/*
 * Builds the basic functions list from two rows, night vision (message 109) and talk mode (message
 * 121), each shown as one clickable row with its current value. The list keeps only rows whose
 * isSupport is true, and clicks look rows up by id. Night vision choices go straight to the
 * manager. On top of the base class handling, a device status event sends 120 on success and 119
 * otherwise.
 */
package com.tuya.smart.ipc.old.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.NormaItem;
import com.tuya.smart.ipc.old.panelmore.func.DevFunc;
import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;
import com.tuya.smart.ipc.old.panelmore.utils.DelegateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera's basic functions on the old settings page: the night vision (109, chosen in an action sheet) and the
 * talk mode (121), each with its current value. A published data point answers 120 or 119.
 */
public class CameraFuncModel extends BasePanelMoreModel implements ICameraFuncModel {
    /**
     * Insertion order is the order the rows appear in the list.
     */
    private final List<ICameraFunc> mFuncs = new ArrayList<>();

    public CameraFuncModel(Context context, SafeHandler handler, final String devId) {
        super(context, devId, handler);
        mFuncs.add(new DevFunc(109) {
            @Override
            public boolean isSupport() {
                // Night vision is listed only when the camera supports a night mode; the talk row
                // overrides no isSupport and relies on DevFunc's.
                return mMQTTCamera.isSupportNightMode();
            }

            @Override
            public int getNameResId() {
                return R.string.ipc_setting_night_mode;
            }

            @Override
            public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
                String value = String.valueOf(mMQTTCamera.getNightModeValue());
                // Compares the stringified value with the CLOSE and OPEN data point values;
                // anything else, including a null turned into "null", shows as auto.
                int name = NightStatusMode.CLOSE.getDpValue().equals(value) ? R.string.ipc_night_mode_off
                        : NightStatusMode.OPEN.getDpValue().equals(value) ? R.string.ipc_night_mode_on : R.string.ipc_night_mode_auto;
                return item(getId(), context.getString(getNameResId()), context.getString(name));
            }
        });
        mFuncs.add(new DevFunc(121) {
            @Override
            public int getNameResId() {
                return R.string.ipc_talk_mode;
            }

            @Override
            public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
                // Talk mode is read from the app's preferences for this device, not from the
                // camera. Only 2 means two-way; a missing value (-1) or any other number shows
                // one-way.
                int mode = new SharedPreferencesUtil(context, devId).getIntValue("callmode", -1);
                return item(getId(), context.getString(getNameResId()), context.getString(mode == 2
                        ? R.string.ipc_talk_mode_two_way : R.string.ipc_talk_mode_one_way));
            }
        });
    }

    private static List<IDisplayableItem> item(String id, String title, String value) {
        List<IDisplayableItem> list = new ArrayList<>();
        list.add(DelegateUtil.generateClickItem(id, title, value, NormaItem.LOCATE.MIDDLE, true));
        return list;
    }

    @Override
    public ICameraFunc getCameraFuncById(String id) {
        // Linear search in list order: the first match wins, and an unknown id returns null, so
        // callers must check the result.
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
        for (ICameraFunc func : mFuncs) {
            if (func.isSupport()) {
                list.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
        return list;
    }

    @Override
    public void chooseNightMode(NightStatusMode mode) {
        mMQTTCamera.setNightMode(mode);
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        super.onEventMainThread(model);
        if (model.getAction() == CameraNotifyModel.ACTION.DEVICE_STATUS) {
            // Any status other than STATUS_SUCCESS, for a status event on any data point, sends
            // the failure message 119.
            mHandler.sendEmptyMessage(model.getStatus() == CameraNotifyModel.STATUS_SUCCESS ? 120 : 119);
        }
    }
}
