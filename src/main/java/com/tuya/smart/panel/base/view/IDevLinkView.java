package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.DevLinkBean;

import java.util.List;

/**
 * A device's linkage page: the linked devices, or the devices offered, and the parent device.
 */
public interface IDevLinkView {
    void updateData(List<DevLinkBean> list);

    /**
     * devId is the parent device shown at the top, apart from the list.
     */
    void updateHead(String devId);
}
