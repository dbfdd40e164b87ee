/*
 * Callbacks a settings-list presenter makes on its page: replace the shown rows, toggle loading,
 * and start another activity, with or without a result request code.
 */
package com.tuya.smart.camera.base.view;

import android.content.Intent;

import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * A camera settings list page.
 */
public interface IBaseListView {
    void updateSettingList(List<IDisplayableItem> items);

    void showLoading();

    void hideLoading();

    void gotoActivity(Intent intent);

    void gotoActivity(Intent intent, int requestCode);
}
