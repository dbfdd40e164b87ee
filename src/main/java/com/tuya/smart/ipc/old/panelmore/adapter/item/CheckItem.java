/*
 * Adds a fixed checked flag to the id, title and group position of NormaItem.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.item;

/**
 * A row that is checked or not.
 */
public class CheckItem extends NormaItem {
    private final boolean checked;

    public CheckItem(String id, String title, LOCATE locate, boolean checked) {
        super(id, title, locate);
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
