/*
 * Builds the firmware page's rows from the last upgrade info the camera reported, and turns row
 * clicks into handler messages. Construction asks for a version check at once. The answer arrives
 * in onEventMainThread, which stores the bean and the percent that getListShowData later reads.
 * firmwareUpgrade changes the stored status itself before the camera answers, so the next list
 * already shows the upgrading row. Events for another action or another device id stop after the
 * base class has seen them.
 */
package com.tuya.smart.ipc.camera.ota.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.cmera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ota.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera's firmware: its version and the newer one the cloud offers, with Upgrade (3006) and Check for updates
 * (3005). The camera's answers come as events: the version (3010), the upgrade's percent (3013), its end (3015) or its
 * failure (3014).
 */
public class FirmWareInfoModel extends BaseOTAModel implements IFirmWareInfoModel {
    private final String mDevId;
    private UpgradeInfoBean mUpgradeInfo;
    private int mPercent;

    public FirmWareInfoModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        mDevId = devId;
        // The check starts here, so the first REQUEST_STATUS event fills mUpgradeInfo; until then
        // getListShowData returns an empty list.
        checkVersion();
    }

    @Override
    public void checkVersion() {
        if (mIPCOTAManager != null) {
            mIPCOTAManager.checkFirmwareVersionUpdate();
        }
    }

    @Override
    public void firmwareUpgrade() {
        // Status 1 is the only state in which the list offers the upgrade row. A second call does
        // nothing, because the status is then 2.
        if (mIPCOTAManager != null && mUpgradeInfo != null && mUpgradeInfo.getUpgradeStatus() == 1) {
            // Status 2 and a percent of 0 are set locally, so a refreshed list shows "0%" until
            // the first PROGRESS event arrives.
            mUpgradeInfo.setUpgradeStatus(2);
            mPercent = 0;
            mIPCOTAManager.startFirmwareUpgrade();
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        List<IDisplayableItem> list = new ArrayList<>();
        if (mUpgradeInfo == null) {
            return list;
        }
        list.add(DelegateUtil.generateClickItem("current", mContext.getString(R.string.ipc_firmware_current),
                mUpgradeInfo.getCurrentVersion(), NormaItem.LOCATE.START, false));
        // With status 1 and an offered version, the second row is the clickable upgrade row
        // showing that version. With status 2 and mPercent 40, it shows "40%" and can't be
        // clicked. Any other status gives the clickable check row.
        switch (mUpgradeInfo.getUpgradeStatus()) {
            case 1:
                list.add(DelegateUtil.generateClickItem("3006", mContext.getString(R.string.ipc_firmware_upgrade),
                        mUpgradeInfo.getVersion(), NormaItem.LOCATE.END, true));
                break;
            case 2:
                list.add(DelegateUtil.generateClickItem("upgrading", mContext.getString(R.string.ipc_firmware_upgrading),
                        mPercent + "%", NormaItem.LOCATE.END, false));
                break;
            default:
                list.add(DelegateUtil.generateClickItem("3005", mContext.getString(R.string.ipc_firmware_check),
                        mContext.getString(R.string.firmware_no_update_title), NormaItem.LOCATE.END, true));
                break;
        }
        return list;
    }

    @Override
    public UpgradeInfoBean getUpgradeInfo() {
        return mUpgradeInfo;
    }

    @Override
    public void onOperateClickItem(String id) {
        if ("3005".equals(id) || "3006".equals(id)) {
            // The row id doubles as the message code: "3006" is sent as message 3006. Other ids
            // such as "current" or "upgrading" are dropped, which also keeps parseInt from
            // throwing.
            mHandler.sendEmptyMessage(Integer.parseInt(id));
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        super.onEventMainThread(model);
        if (model.getAction() != CameraNotifyModel.ACTION.FIRMWARE_UPGRADE || !mDevId.equals(model.getDevId())) {
            return;
        }
        switch (model.getSubAction()) {
            case REQUEST_STATUS:
                // The event's object replaces the whole bean, including any status 2 that
                // firmwareUpgrade set locally.
                mUpgradeInfo = (UpgradeInfoBean) model.getObj();
                resultSuccess(3010, mUpgradeInfo);
                break;
            case PROGRESS:
                // Unboxed from the event; this is the value the status-2 row prints.
                mPercent = (Integer) model.getObj();
                resultSuccess(3013, mPercent);
                break;
            case OVER:
                // Only STATUS_SUCCESS counts as finished. Any other status is reported with the
                // event's error code and message.
                if (model.getStatus() == CameraNotifyModel.STATUS_SUCCESS) {
                    resultSuccess(3015, null);
                } else {
                    resultError(3014, model.getErrorCode(), model.getErrorMsg());
                }
                break;
            default:
                break;
        }
    }
}
