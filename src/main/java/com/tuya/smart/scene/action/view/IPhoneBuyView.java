package com.tuya.smart.scene.action.view;

import com.tuya.smart.scene.base.bean.MobileTimesCountBean;

/**
 * The page that buys phone-call notification credits.
 */
public interface IPhoneBuyView {
    /**
     * Called when a purchase goes through. The page then closes.
     */
    void showSuc();

    void showTimesCountData(MobileTimesCountBean count);

    void showUnpaid();
}
