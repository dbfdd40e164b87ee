/*
 * Holds a row id and the button's text, both fixed at construction; ButtonUpdateItem extends it
 * with a colour.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.item;

/**
 * A button row.
 */
public class ButtonItem implements IDisplayableItem {
    private final String id;
    private final String btText;

    public ButtonItem(String id, String btText) {
        this.id = id;
        this.btText = btText;
    }

    public String getId() {
        return id;
    }

    public String getBtText() {
        return btText;
    }
}
