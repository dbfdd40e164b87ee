/*
 * Lets a caller hide the loading view and fill three separate lists of MenuSwitchBean rows:
 * groups, parent rules and data points.
 */
package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.MenuSwitchBean;

import java.util.List;

/**
 * The multi-control page of a multi-gang switch.
 */
public interface IPanelDeviceSwitchView {
    void panelHideLoading();

    void updateMcGroupsItemList(List<MenuSwitchBean> list);

    void updateParentRulesItemList(List<MenuSwitchBean> list);

    void updateDatapointsItemList(List<MenuSwitchBean> list);
}
