/*
 * Contract for the home tab's model: the current home and whether the user is its admin, requests
 * that reload homes, details and warnings, the rows and rooms to show, Bluetooth and location
 * state, and the list style toggle.
 */
package com.tuya.smart.homepage.model;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;

import java.util.List;

import unnamed.DevStyle;

/**
 * The home tab's data (see {@link unnamed.FamilyHomeModel}).
 */
public interface IHomepageModel {
    boolean isAdmin();

    long getHomeId();

    void changeHome(long homeId);

    void requestAvailableFamilies();

    void requestCurrentFamily();

    void requestHomeDetail();

    void requestWarnData();

    void refreshHomeData();

    List<HomeItemUIBean> getHomeItems();

    List<RoomUIBean> getRoomList();

    boolean isBleAvailable();

    boolean hasLocationPermission();

    DevStyle getHomeListType();

    void switchHomeListType();

    long nextRefreshTime(long now);

    /**
     * Returns the device or group behind a row as a plain Object, so callers must cast it
     * according to the row's kind.
     */
    Object getItemData(HomeItemUIBean homeItemUIBean);

    void updateBleStatus(boolean updateBluetoothStateAsEnable, boolean includeLocationStateUpdate);

    void updateShownData(List<HomeItemUIBean> showHomeItems, HomeItemUIBean homeItemInnerBean, boolean isShow);
}
