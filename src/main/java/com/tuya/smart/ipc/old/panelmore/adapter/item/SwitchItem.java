package com.tuya.smart.ipc.old.panelmore.adapter.item;

/**
 * A row with a title and an on/off switch.
 */
public class SwitchItem extends NormaItem {
    /**
     * The switch state when the item was built. It cannot change afterwards.
     */
    private final boolean open;

    public SwitchItem(String id, String title, LOCATE locate, boolean open) {
        super(id, title, locate);
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
