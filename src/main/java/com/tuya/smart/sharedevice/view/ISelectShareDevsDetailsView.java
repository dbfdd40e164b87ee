package com.tuya.smart.sharedevice.view;

import com.tuya.smart.sharedevice.bean.SharedDevicesInfoBean;

import java.util.List;

/**
 * One share relation: the other user and the devices shared.
 */
public interface ISelectShareDevsDetailsView {
    /**
     * Replaces the whole device list with these devices, in the given order.
     */
    void updateShareDevsList(List<SharedDevicesInfoBean> list);

    /**
     * remarkName may be empty; the name is then shown in its place.
     */
    void setSharedUserInfo(String name, String remarkName);
}
