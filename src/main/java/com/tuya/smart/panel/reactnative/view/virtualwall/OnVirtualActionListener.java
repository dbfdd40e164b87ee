package com.tuya.smart.panel.reactnative.view.virtualwall;

/**
 * A virtual wall was deleted or selected.
 */
public interface OnVirtualActionListener {
    /**
     * Deletion passes no wall, while selection passes the one chosen.
     */
    void onWallDeleted();

    void onWallSelected(VirtualWallView current);
}
