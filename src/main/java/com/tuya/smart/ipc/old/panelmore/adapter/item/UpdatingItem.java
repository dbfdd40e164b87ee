package com.tuya.smart.ipc.old.panelmore.adapter.item;

/**
 * A row with a title and a progress in percent.
 */
public class UpdatingItem extends NormaItem {
    /**
     * Percent, fixed at construction. A new value needs a new item.
     */
    private final int progress;

    public UpdatingItem(String id, String title, LOCATE locate, int progress) {
        super(id, title, locate);
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
