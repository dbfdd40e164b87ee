/*
 * Static factories for the rows of a settings list: click rows with or without a check state,
 * switch rows and title rows. Each method passes its arguments straight to the row's constructor
 * and returns the new row.
 */
package com.tuya.smart.camera.base.utils;

import com.tuya.smart.cmera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.cmera.uiview.adapter.item.NormaItem;
import com.tuya.smart.cmera.uiview.adapter.item.SwitchItem;
import com.tuya.smart.cmera.uiview.adapter.item.TitleItem;

/**
 * Makes the rows of the camera settings lists.
 */
public class DelegateUtil {

    /**
     * A click row with its check status fixed at CHECK_STATUS.NONE; otherwise the same as
     * generateCheckClickItem.
     */
    public static CheckClickItem generateClickItem(String id, String title, String subTitle, NormaItem.LOCATE locate,
                                                   boolean clickable) {
        return new CheckClickItem(id, title, subTitle, locate, CheckClickItem.CHECK_STATUS.NONE, clickable);
    }

    public static CheckClickItem generateCheckClickItem(String id, String title, String subTitle, NormaItem.LOCATE locate,
                                                        CheckClickItem.CHECK_STATUS status, boolean clickable) {
        return new CheckClickItem(id, title, subTitle, locate, status, clickable);
    }

    /**
     * The open flag is the switch's starting state.
     */
    public static SwitchItem generateSwitchItem(String id, String title, NormaItem.LOCATE locate, boolean open) {
        return new SwitchItem(id, title, locate, open);
    }

    public static TitleItem generateTitleItem(String id, String title) {
        return new TitleItem(id, title);
    }
}
