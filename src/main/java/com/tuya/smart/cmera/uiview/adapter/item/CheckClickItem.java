package com.tuya.smart.cmera.uiview.adapter.item;

/**
 * A row with a title, a value and maybe a check mark; it may be clicked.
 */
public class CheckClickItem extends NormaItem {

    /**
     * NONE means the row shows no check mark, as opposed to an unchecked one.
     */
    public enum CHECK_STATUS {
        ON, OFF, NONE
    }

    private final String subTitle;
    private final CHECK_STATUS checkStatus;
    private final boolean clickable;

    /**
     * All fields are final; showing a changed value needs a new item.
     */
    public CheckClickItem(String id, String title, String subTitle, LOCATE locate, CHECK_STATUS checkStatus, boolean clickable) {
        super(id, title, locate);
        this.subTitle = subTitle;
        this.checkStatus = checkStatus;
        this.clickable = clickable;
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
}
