package com.tuya.smart.ipc.old.panelmore.adapter.item;

/**
 * A row of a camera settings list (the old pages).
 */
public interface IDisplayableItem {
}
