/*
 * Intercom volume page view: it redraws setting items with the current volume and shows toasts
 * from string resources.
 */
package com.tuya.smart.ipc.camera.tocopanel.view;

import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The TOCO camera's intercom volume page.
 */
public interface ICameraTocoDeviceVolumeView {
    void updateSettingList(List<IDisplayableItem> items, int volume);

    void showToast(int resId);
}
