/*
 * Holds a row id and the text to show, both fixed at construction; the text field shares
 * ButtonItem's name btText.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.item;

/**
 * A row of text.
 */
public class TextItem implements IDisplayableItem {
    private final String id;
    private final String btText;

    public TextItem(String id, String btText) {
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
