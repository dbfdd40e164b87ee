/*
 * The list-page contract: replace the shown rows, start another activity, and show or hide a
 * loading indicator.
 */
package com.tuya.smart.ipc.old.panelmore.view;

import android.content.Intent;

import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * An old camera settings list page.
 */
public interface IBaseListView {
    void updateSettingList(List<IDisplayableItem> itemList);

    void gotoActivity(Intent intent);

    void showLoading();

    void hideLoading();
}
