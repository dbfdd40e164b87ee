package com.tuya.smart.bluemesh.presenter;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * The local mesh group page's presenter: moves a device between the lists (list type 1: it was in the group), saves
 * the group, leaves the page.
 */
public interface IMeshGroupListPresenter {
    /**
     * listType tells which list the click came from: 1 is the group's list, anything else the
     * candidates.
     */
    void onDeviceClick(int listType, DeviceBean deviceBean);

    void saveGroup();

    void onBackPressed();

    void onDestroy();
}
