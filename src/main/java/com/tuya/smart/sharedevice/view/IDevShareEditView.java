package com.tuya.smart.sharedevice.view;

import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;

import java.util.List;

/**
 * The share editor of a device or group: the people it is shared with.
 */
public interface IDevShareEditView {
    /**
     * Replaces the whole shown list with these people, in the given order.
     */
    void updateShareList(List<SharedUserInfoBean> list);
}
