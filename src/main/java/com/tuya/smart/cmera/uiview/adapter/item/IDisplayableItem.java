package com.tuya.smart.cmera.uiview.adapter.item;

/**
 * An item of a camera settings list (its id names the function it belongs to).
 */
public interface IDisplayableItem {
    /**
     * Ids need not be unique: every SpaceItem returns the same one.
     */
    String getId();
}
