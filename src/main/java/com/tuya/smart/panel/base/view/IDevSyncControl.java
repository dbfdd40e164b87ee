package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.DeviceSyncControlBean;

/**
 * The synchronous control page and its model.
 */
public interface IDevSyncControl {

    /** The page: the groups and devices, whether there is a choice to clear, the end. */
    interface IDevSyncControlView {
        void showData(DeviceSyncControlBean bean);

        void updateTextState(boolean canClear);

        /**
         * Closes the page; the model's answers are not needed after this.
         */
        void finishOut();
    }

    /** Loads the device's sync groups (handler 1, error 0) and moves it (handler 3, error 2). */
    interface IDevSyncControlModel {
        /**
         * homeId and devId together select the groups loaded.
         */
        void requestControlList(long homeId, String devId);

        /**
         * devIds is one String; the device leaves fromGroupId and joins toGroupId.
         */
        void requestGroupChange(long homeId, String devIds, long fromGroupId, long toGroupId);

        void onDestroy();
    }
}
