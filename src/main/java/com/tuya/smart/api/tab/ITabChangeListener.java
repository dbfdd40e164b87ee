package com.tuya.smart.api.tab;

/**
 * A tab told when it is selected and unselected.
 */
public interface ITabChangeListener {
    /**
     * Called as this tab becomes the shown one; onTabUnselected is its counterpart.
     */
    void onTabSelected();

    void onTabUnselected();
}
