/*
 * Holds a single-choice page's labels and the chosen index.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A page choosing one of its items.
 */
public class ContentTypeSingleChooseBean extends AbsContentTypeViewBean {
    private String[] items;
    /**
     * Index into items; -1, the start value, means nothing is chosen and no row is checked.
     */
    private int chooseItem = -1;

    public String[] getItems() {
        return items;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public int getChooseItem() {
        return chooseItem;
    }

    public void setChooseItem(int chooseItem) {
        this.chooseItem = chooseItem;
    }
}
