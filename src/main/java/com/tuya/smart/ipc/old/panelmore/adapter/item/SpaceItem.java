package com.tuya.smart.ipc.old.panelmore.adapter.item;

/**
 * An empty gap between groups of rows.
 */
public class SpaceItem implements IDisplayableItem {
}
