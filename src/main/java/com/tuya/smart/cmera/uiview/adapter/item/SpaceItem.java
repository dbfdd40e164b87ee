package com.tuya.smart.cmera.uiview.adapter.item;

/**
 * An empty gap between groups of rows.
 */
public class SpaceItem implements IDisplayableItem {

    @Override
    public String getId() {
        // Every gap returns this same id, so ids cannot tell gaps apart.
        return "";
    }
}
