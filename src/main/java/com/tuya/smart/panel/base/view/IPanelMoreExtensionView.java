package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.ThirdControlBean;

import java.util.List;

/**
 * A device's settings page also shows the third-party controls the device offers.
 */
public interface IPanelMoreExtensionView {
    /**
     * The controls to show, each with its icon, remark and url.
     */
    void showAvailableThirdControl(List<ThirdControlBean> controls);
}
