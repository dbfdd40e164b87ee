package com.tuya.smart.panel.group.view;

import com.tuya.smart.panel.group.bean.GroupDeviceDetailBean;

import java.util.List;

/**
 * The group page's list of devices as its presenter (AddGroupDevicePresenter) sees it.
 */
public interface IGroupDeviceListView {
    void loadStart();

    void loadFinish();

    void updateDeviceList(List<GroupDeviceDetailBean> devices);

    /**
     * The presenter reads the shown beans back here; the rows follow this list's order.
     */
    List<GroupDeviceDetailBean> getDeviceList();

    /**
     * Redraws check marks after bean flags change; the list itself is not reloaded.
     */
    void refreshList();

    void finishActivity();
}
