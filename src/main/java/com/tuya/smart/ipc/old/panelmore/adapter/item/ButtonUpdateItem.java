/*
 * Adds a colour, one of two values, to the id and text of ButtonItem; all fields are set once in
 * the constructor.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.item;

/**
 * A button row in blue or black.
 */
public class ButtonUpdateItem extends ButtonItem {

    public enum COLOR {
        BLUE, BLACK
    }

    private final COLOR color;

    public ButtonUpdateItem(String id, String btText, COLOR color) {
        super(id, btText);
        this.color = color;
    }

    public COLOR getColor() {
        return color;
    }
}
