/*
 * Firmware page list view that can also close with a result code and show a toast.
 */
package com.tuya.smart.ipc.camera.ota.view;

import com.tuya.smart.camera.base.view.IBaseListView;

/**
 * The camera's firmware page.
 */
public interface IFirmWareInfoView extends IBaseListView {
    void exit(int code);

    void showToast(int resId);
}
