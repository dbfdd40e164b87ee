/*
 * Calls a settings presenter makes on its page: close it with a result code, or show a toast from
 * a string resource.
 */
package com.tuya.smart.ipc.panelmore.view;

import com.tuya.smart.camera.base.view.IBaseListView;

/**
 * The camera settings page.
 */
public interface ICameraSettingView extends IBaseListView {
    void exit(int code);

    void showToast(int resId);
}
