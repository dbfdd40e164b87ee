/*
 * Holds a row id and the heading text, both set once in the constructor and never changed.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.item;

/**
 * A group's heading.
 */
public class TitleItem implements IDisplayableItem {
    private final String id;
    private final String title;

    public TitleItem(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
