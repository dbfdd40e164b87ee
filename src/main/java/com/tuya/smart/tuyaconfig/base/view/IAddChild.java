package com.tuya.smart.tuyaconfig.base.view;

import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;

import java.util.List;

/**
 * A gateway's "add sub-device" page: the categories of sub-devices the gateway takes.
 */
public interface IAddChild {

    /** The page (AddGWSubDevActivity). */
    interface IAddChildDevView {
        void updateList(List<DeviceTypeBean> deviceTypes);

        void showToast(String message);
    }

    /** The categories from the cloud by capability (AddChildDevModel): 0 loaded, 1 failed. */
    interface IAddChildDevModel {
        /**
         * Answers as message 0 when loaded, 1 when it fails.
         */
        void fetchDeviceTypes(int capability);

        List<DeviceTypeBean> getDeviceTypes();

        /**
         * Ends the model's work when the page goes away.
         */
        void onDestroy();
    }
}
