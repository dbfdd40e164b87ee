package com.tuya.smart.panel.base.view;

import android.content.Intent;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * The settings page ("more") of a device or group as its presenter sees it.
 */
public interface IPanelMoreView {
    void updateItemList(List<MenuBean> items);

    /** Closes the page with a result for the panel (a changed title, or the panel closes too). */
    void exit(int resultCode, Intent data);

    /**
     * Unlike exit, closes without a result for the panel.
     */
    void finishActivity();

    /**
     * Each call is meant to be followed by hideLoading.
     */
    void showLoading();

    void hideLoading();
}
