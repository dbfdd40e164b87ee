/*
 * Static factories that wrap the CheckClickItem and TitleItem constructors so callers need not
 * pass every argument. generateClickItem and the six-argument generateCheckClickItem pass
 * clickable as the last constructor argument as well, which the seven-argument overload names
 * showArrow. Through those two factories the arrow shows exactly when the row is clickable.
 */
package com.tuya.smart.ipc.old.panelmore.utils;

import com.tuya.smart.ipc.old.panelmore.adapter.item.CheckClickItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.NormaItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.TitleItem;

/**
 * Makes the rows of the old camera settings lists.
 */
public class DelegateUtil {

    public static CheckClickItem generateClickItem(String id, String title, String subTitle, NormaItem.LOCATE locate,
                                                   boolean clickable) {
        // Status NONE gives a row with no check mark, as used for read-only value rows.
        return new CheckClickItem(id, title, subTitle, locate, CheckClickItem.CHECK_STATUS.NONE, clickable, clickable);
    }

    public static CheckClickItem generateCheckClickItem(String id, String title, String subTitle, NormaItem.LOCATE locate,
                                                        CheckClickItem.CHECK_STATUS status, boolean clickable) {
        return new CheckClickItem(id, title, subTitle, locate, status, clickable, clickable);
    }

    public static CheckClickItem generateCheckClickItem(String id, String title, String subTitle, NormaItem.LOCATE locate,
                                                        CheckClickItem.CHECK_STATUS status, boolean clickable,
                                                        boolean showArrow) {
        // Lets the caller set showArrow apart from clickable.
        return new CheckClickItem(id, title, subTitle, locate, status, clickable, showArrow);
    }

    public static TitleItem generateTitleItem(String id, String title) {
        return new TitleItem(id, title);
    }
}
