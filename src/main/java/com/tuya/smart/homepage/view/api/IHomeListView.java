/*
 * Declares what the home tab's list screen does for its presenter: it reports whether it is in
 * front, starts and ends the load state, shows network and error tips, sets the home name, toolbar
 * and dashboard, replaces rooms and rows, and shows toasts and loading.
 */
package com.tuya.smart.homepage.view.api;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;

import java.util.List;

import unnamed.DevStyle;

/**
 * The home tab's list screen as {@link unnamed.HomePagePresenter} drives it (through {@link unnamed.HomeListViewProxy}).
 */
public interface IHomeListView {
    boolean isForeground();

    void loadStart();

    void loadFinish();

    void showNetWorkTipView(int resId);

    void hideNetWorkTipView();

    void updateFamilyName(String familyName);

    void showUpdateBt(boolean show);

    void updateToolbar(boolean showHomeList);

    void updateDashboard(boolean show);

    void updateHeadPic();

    void onFamilyUpdated();

    /**
     * Hands over the whole set at once: the room tabs, the rows across all rooms, and the style
     * those rows are drawn in.
     */
    void updateData(DevStyle devStyle, List<RoomUIBean> rooms, List<HomeItemUIBean> items);

    void updateNoneDataByError();

    void clearUICache();

    void finishActivity();

    void showToast(String msg);

    void showToast(int resId);

    void showLoading();

    void showLoading(int resId);

    void hideLoading();
}
