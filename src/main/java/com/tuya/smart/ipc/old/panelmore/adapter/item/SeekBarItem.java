/*
 * Holds a row id and a slider position as a plain int; no range is checked here, and both are
 * fixed at construction.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.item;

/**
 * A row with a slider and its value.
 */
public class SeekBarItem implements IDisplayableItem {
    private final String id;
    private final int progress;

    public SeekBarItem(String id, int progress) {
        this.id = id;
        this.progress = progress;
    }

    public String getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }
}
