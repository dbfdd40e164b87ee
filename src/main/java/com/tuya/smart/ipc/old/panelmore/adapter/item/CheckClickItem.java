/*
 * Immutable row data: on top of NormaItem's id, title and group position it stores a subtitle, a
 * three-state check status and the clickable and showArrow flags.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.item;

/**
 * A row with a title, a value, maybe a check mark and an arrow; it may be clicked.
 */
public class CheckClickItem extends NormaItem {

    /**
     * NONE gives a third state besides ON and OFF; this enum is distinct from ButtonMessageItem's
     * same-named one.
     */
    public enum CHECK_STATUS {
        ON, OFF, NONE
    }

    private final String subTitle;
    private final CHECK_STATUS checkStatus;
    private final boolean clickable;
    private final boolean showArrow;

    public CheckClickItem(String id, String title, String subTitle, LOCATE locate, CHECK_STATUS checkStatus,
                          boolean clickable, boolean showArrow) {
        super(id, title, locate);
        this.subTitle = subTitle;
        this.checkStatus = checkStatus;
        this.clickable = clickable;
        this.showArrow = showArrow;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public CHECK_STATUS getCheckStatus() {
        return checkStatus;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isShowArrow() {
        return showArrow;
    }
}
