package com.tuya.smart.bleconfig.view;

import android.support.v4.app.Fragment;

/**
 * The BLE + Wi-Fi pairing pages: the Wi-Fi choice, the progress and the result.
 */
public interface IWifiContract {
    interface View {
        void setPresenter(Presenter presenter);

        void initFragment(Fragment fragment);

        void replaceFragment(Fragment fragment);

        /**
         * The pairing's end: whether it worked, a message, and the device's id, uuid and name.
         */
        void onConfigResult(boolean success, String msg, String devId, String uuid, String devName);
    }

    interface Presenter {
        void start();

        void onDestroy();
    }
}
