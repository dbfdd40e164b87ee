package com.tuya.smart.sharedevice.view;

import java.util.ArrayList;

/**
 * The shares the user received: the users who share devices with them.
 */
public interface ISharedReceivedView {
    void finishLoad();

    void reloadBaseView();

    /**
     * Replaces the whole list; its elements are SharedUserInfoBean.
     */
    void updateList(ArrayList list);
}
